/*
 * Supplies the deeplink repository and shared web view helpers. The repository sits on a REST
 * client whose interceptor copies the native deeplink headers into every request. The error
 * reporter and feature checker are each created lazily on first getter access and then reused.
 */
package com.quanerex.android.mivitra.di

import app.featureflags2.FeatureFlagGate
import app.featureflags2.WebViewFeatureChecker
import app.featureflags2.WebViewFeatureFlags
import app.network8.HttpHeaderHolder
import app.singleton.RestClientFactory
import repository.DeeplinksCatcherRepository
import com.quanerex.android.mivitra.webkitcomponent.utils.AppInfoHelper
import okhttp3.Interceptor
import okhttp3.Response
import webkit.errortracking.ErrorTracker
import webkit.errortracking.WebViewErrorReporter

public object WebKitInjector {

    private val featureCheckerLazy: Lazy<WebViewFeatureChecker> = lazy { WebViewFeatureFlags(FeatureFlagGate()) }

    /**
     * Each call builds a new client and repository; nothing is cached here.
     */
    public fun createRepository(): DeeplinksCatcherRepository {
        return RestClientFactory.newBuilder()
            .addInterceptor({ chain -> proceedWithHeaders(chain) })
            .create(DeeplinksCatcherRepository::class.java)
    }
    private val errorTrackingLazy: Lazy<WebViewErrorReporter> = lazy {
        WebViewErrorReporter(ErrorTracker(), AppInfoHelper())
    }

    // Adds the native deeplink headers to every outgoing request.
    private fun proceedWithHeaders(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // A fresh holder is created for each request, and setNativeDeeplink(true) runs before
        // getHeaders so the flag is set before the headers are read.
        with(createHeadersProvider()) {
            setNativeDeeplink(true)
            this.getHeaders().forEach { entry ->
                builder.addHeader(entry.key, entry.value)
            }
        }
        return chain.proceed(builder.build())
    }

    private fun createHeadersProvider(): HttpHeaderHolder = HttpHeaderHolder()

    val errorTracking: WebViewErrorReporter
        get() = errorTrackingLazy.value

    val featureChecker: WebViewFeatureChecker
        get() = featureCheckerLazy.value
}
