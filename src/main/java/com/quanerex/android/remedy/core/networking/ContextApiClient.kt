/*
 * Keeps one challenge service for the whole process behind a singleton holder. It is built from
 * the shared setup, with a ContextInterceptor added after the base interceptors and after any
 * extra one. init builds only while no service exists, and clear resets that.
 */
package com.quanerex.android.remedy.core.networking

import interceptor.ContextInterceptor
import android.content.Context
import app.singleton.RestClientFactory
import challenge.api.ChallengeService

class ContextApiClient private constructor() : BaseApiClient<ChallengeService>() {

    private var service: ChallengeService? = null

    companion object {
        @JvmStatic
        fun getInstance(): ContextApiClient = SingletonHolder.instance
    }

    fun init(context: Context, baseUrl: String) {
        if (service == null) {
            service = RestClientFactory.newBuilder(baseUrl)
                .configureBuilder(context)
                .addInterceptor(ContextInterceptor(context))
                .create(ChallengeService::class.java)
        }
    }

    /**
     * Null before init and after clear.
     */
    override fun getService() = service

    fun clear() {
        service = null
    }

    private object SingletonHolder {
        val instance = ContextApiClient()
    }
}
