/*
 * Forwards a page-load result to every component load-finished interceptor in the config, passing
 * the url and a null error, but only when the result arrives without a headers result.
 */
package com.quanerex.android.mivitra.component.interceptors.loadfinished

import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import webview.WebViewProviderResult
import webview.interceptors.LoadFinishedInterceptor

// This interceptor is responsible for exposing the onLoadFinished function to the higher layers.

internal class CoreLoadFinishedInterceptor(
    private val config: WebkitComponentConfig
) : LoadFinishedInterceptor {
    override suspend fun onPageLoadResult(
        url: String?,
        headersResult: WebViewProviderResult.HeadersResult?
    ) {
        // A non-null headers result stops the fan-out, so listeners hear only about loads that
        // came with no headers result.
        if (headersResult != null) return
        config.interceptors.loadFinishedInterceptors.forEach {
            it.onLoadFinished(url, null)
        }
    }
}
