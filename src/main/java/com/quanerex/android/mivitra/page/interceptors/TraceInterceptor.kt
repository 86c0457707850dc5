/*
 * Traces one page load. Navigation and resource URLs accumulate in a UrlRedirections record, and
 * either finish callback adds that record to the lifecycle trace. The trace then completes
 * immediately with an error, or completes from a coroutine that waits on a single channel. That
 * channel is fed by onBridgeJsConnected or closed by onConnectionTimeout.
 */
package com.quanerex.android.mivitra.page.interceptors

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import app.webkit.redirect.UrlRedirections
import com.quanerex.android.mivitra.component.errors.WebkitError
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import com.quanerex.android.mivitra.core.js.message.webappinfo.WebApplicationInfo
import com.quanerex.android.mivitra.page.tracing.BridgeConnectionTrace
import com.quanerex.android.mivitra.page.tracing.LifecycleTrace
import com.quanerex.android.mivitra.utils.coroutines.SingleChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import webkit.interceptors.ComponentLoadFinishedInterceptor
import webview.WebViewProviderResult
import webview.interceptors.CustomInterceptor
import webview.interceptors.LoadFinishedInterceptor
import webview.interceptors.LoadStartedInterceptor
import webview.interceptors.NavigationInterceptor
import webview.interceptors.OnBridgeJsConnectedInterceptor
import webview.navigation.WebViewNavigationRequest

class TraceInterceptor(
    private val pageTraceHandler: LifecycleTrace,
    private val bridgeJSConnectionTraceHandler: BridgeConnectionTrace,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
    private val bridgeWebAppInfo: SingleChannel<Map<String, String>> = SingleChannel()
) : LoadFinishedInterceptor,
    NavigationInterceptor,
    OnBridgeJsConnectedInterceptor,
    LoadStartedInterceptor,
    CustomInterceptor,
    ComponentLoadFinishedInterceptor {
    /**
     * Shared state: both intercept overloads add URLs to it, and both finish callbacks add its map
     * to the lifecycle trace.
     */
    private val pendingTraceData = UrlRedirections()

    /**
     * Always returns Unhandled, so it only observes; a null request records nothing.
     */
    override fun intercept(request: WebViewNavigationRequest?): InterceptionResult {
        if (request != null) {
            pendingTraceData.addUrl(request.url.toString())
        }
        return InterceptionResult.Unhandled
    }

    override fun intercept(
        url: String?,
        request: WebResourceRequest?
    ): InterceptionResult {
        if (request != null) {
            pendingTraceData.addUrl(url.toString())
        }
        return InterceptionResult.Unhandled
    }

    /**
     * Any non-null headers result counts as a failed load. The trace completes with
     * url_load_failed and the headers' text, and no bridge wait starts.
     */
    override suspend fun onPageLoadResult(
        url: String?,
        result: WebViewProviderResult.HeadersResult?
    ) {
        pageTraceHandler.addTraceInfo(pendingTraceData.asMap())
        if (result != null) {
            pageTraceHandler.completeWithError("url_load_failed", result.headers.toString())
        } else {
            // Launched in the instance scope so this suspend call returns without waiting. The
            // coroutine notifies the bridge trace, then waits for one value or null from
            // bridgeWebAppInfo.
            coroutineScope.launch {
                bridgeJSConnectionTraceHandler.onWebviewLoaded()
                val data = bridgeWebAppInfo.receive()
                // A null is recorded as connection_timed_out true. Otherwise the received info
                // plus connection_timed_out false is added, and the trace completes in both cases.
                if (data == null) {
                    pageTraceHandler.addTraceInfo(mapOf("connection_timed_out" to true))
                } else {
                    bridgeJSConnectionTraceHandler.logConnectionInfo(data)
                    pageTraceHandler.addTraceInfo(data + ("connection_timed_out" to false))
                }
                pageTraceHandler.complete()
                bridgeWebAppInfo.close()
            }
        }
    }

    /**
     * Mirrors onPageLoadResult, but here a non-null WebkitError marks failure and its message
     * becomes the error detail.
     */
    override suspend fun onLoadFinished(
        url: String?,
        error: WebkitError?
    ) {
        pageTraceHandler.addTraceInfo(pendingTraceData.asMap())
        if (error != null) {
            pageTraceHandler.completeWithError("url_load_failed", error.message.toString())
        } else {
            coroutineScope.launch {
                bridgeJSConnectionTraceHandler.onWebviewLoaded()
                val data = bridgeWebAppInfo.receive()
                if (data == null) {
                    pageTraceHandler.addTraceInfo(mapOf("connection_timed_out" to true))
                } else {
                    bridgeJSConnectionTraceHandler.logConnectionInfo(data)
                    pageTraceHandler.addTraceInfo(data + ("connection_timed_out" to false))
                }
                pageTraceHandler.complete()
                bridgeWebAppInfo.close()
            }
        }
    }

    override suspend fun onLoadStarted(
        url: String?,
        favicon: Bitmap?
    ) {
        // Only hands the instance's IO scope to the lifecycle trace; url and favicon are unused.
        pageTraceHandler.setCoroutineScope(coroutineScope)
    }

    /**
     * Sends from the instance scope because this callback is not a suspend function.
     */
    override fun onBridgeJsConnected(webApplicationInfo: WebApplicationInfo) {
        coroutineScope.launch {
            @Suppress("SwallowedException")
            try {
                bridgeWebAppInfo.send(webApplicationInfo.getInfo())
            } catch (_: IllegalStateException) {
                // The channel may already be closed
            }
        }
    }

    /**
     * Closes the channel after notifying the bridge trace; a waiting finish coroutine that then
     * receives null records a timeout.
     */
    override fun onConnectionTimeout() {
        coroutineScope.launch {
            bridgeJSConnectionTraceHandler.onConnectionTimedOut()
            bridgeWebAppInfo.close()
        }
    }
}
