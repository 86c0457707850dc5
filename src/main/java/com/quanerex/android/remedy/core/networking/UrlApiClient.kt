/*
 * Keeps one user challenge service for the whole process, built from the shared base setup. The
 * first init fixes its base URL. Later calls are skipped, since this class has nothing that clears
 * the service.
 */
package com.quanerex.android.remedy.core.networking

import android.content.Context
import app.singleton.RestClientFactory
import challenge.api.UserChallengeService

class UrlApiClient private constructor() : BaseApiClient<UserChallengeService>() {

    private var service: UserChallengeService? = null

    companion object {
        @JvmStatic
        fun getInstance(): UrlApiClient = SingletonHolder.instance
    }

    fun init(context: Context, urlBase: String) {
        if (service == null) {
            service = RestClientFactory
                .newBuilder(urlBase)
                .configureBuilder(context)
                .create(UserChallengeService::class.java)
        }
    }

    /**
     * Null until init has run.
     */
    override fun getService() = service

    private object SingletonHolder {
        val instance = UrlApiClient()
    }
}
