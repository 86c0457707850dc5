/*
 * Base for the API client singletons. A subclass implements getService and calls configureBuilder
 * on a RestClientFactory builder while creating its service. configureBuilder sets 30-second
 * connect, read and write timeouts and adds the header, error and connectivity interceptors in
 * that order. Any extra interceptor comes last. setInterceptor only affects services built after
 * it is called.
 */
package com.quanerex.android.remedy.core.networking

import network.NetworkConnectivityInterceptor
import interceptors.KycErrorInterceptor
import interceptors.KycHeaderInterceptor
import android.content.Context
import android.net.ConnectivityManager
import app.remedy.utils.KycPreferences
import app.singleton.RestClientFactory
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor

abstract class BaseApiClient<T> {
    abstract fun getService(): T?

    @JvmField
    var interceptor: Interceptor? = null

    fun setInterceptor(interceptor: Interceptor) {
        this.interceptor = interceptor
    }

    /**
     * Declared as a member extension, so it can only be called inside subclasses, where it can
     * read this client's interceptor field.
     */
    fun RestClientFactory.Builder.configureBuilder(context: Context): RestClientFactory.Builder {
        val kycPreferences = KycPreferences.from(context)

        var cacheProviderBuilder = this
            .connectTimeout(HTTP_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(HTTP_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(HTTP_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(KycHeaderInterceptor(kycPreferences))
            .addInterceptor(KycErrorInterceptor(kycPreferences))
            .addInterceptor(NetworkConnectivityInterceptor(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager))

        // Adds the optional extra interceptor after the three fixed ones. A null field adds
        // nothing.
        interceptor?.let { cacheProviderBuilder = cacheProviderBuilder.addInterceptor(it) }

        return cacheProviderBuilder
    }

    companion object {
        private const val HTTP_TIMEOUT_SECONDS = 30L
    }
}
