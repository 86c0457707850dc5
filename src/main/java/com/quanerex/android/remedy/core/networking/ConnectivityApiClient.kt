/*
 * Keeps one upload service for the whole process behind a singleton holder. init builds it only
 * when none exists. After the shared setup, it calls all three timeout setters again with five
 * minutes. Later init calls do nothing until clear drops the service.
 */
package com.quanerex.android.remedy.core.networking

import android.content.Context
import app.singleton.RestClientFactory
import challenge.api.ChallengeUploadService
import java.util.concurrent.TimeUnit

class ConnectivityApiClient private constructor() : BaseApiClient<ChallengeUploadService>() {

    private var service: ChallengeUploadService? = null

    companion object {
        @JvmStatic
        fun getInstance(): ConnectivityApiClient = SingletonHolder.instance
    }

    fun init(context: Context, baseUrl: String) {
        if (service == null) {
            service = RestClientFactory.newBuilder(baseUrl)
                .configureBuilder(context)
                .connectTimeout(5L, TimeUnit.MINUTES)
                .readTimeout(5L, TimeUnit.MINUTES)
                .writeTimeout(5L, TimeUnit.MINUTES)
                .create(ChallengeUploadService::class.java)
        }
    }

    /**
     * Null before init and after clear.
     */
    override fun getService() = service

    fun clear() {
        // Allows the next init to build a fresh service with a new context and base URL.
        service = null
    }

    private object SingletonHolder {
        val instance = ConnectivityApiClient()
    }
}
