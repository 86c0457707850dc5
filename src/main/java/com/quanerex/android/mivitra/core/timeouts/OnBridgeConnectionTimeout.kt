/*
 * Times a page load and calls onTimeout if the bridge script has not connected within
 * timeoutMillis after a load reports a null result. A load start clears the connected flag, a null
 * load result starts a fresh delay job, and a bridge connection sets the flag and cancels any
 * pending job.
 */
package com.quanerex.android.mivitra.core.timeouts

import delegates.ErrorMappers
import android.graphics.Bitmap
import com.quanerex.android.mivitra.core.js.message.webappinfo.WebApplicationInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import webview.WebViewProviderResult
import webview.interceptors.LoadFinishedInterceptor
import webview.interceptors.LoadStartedInterceptor
import webview.interceptors.OnBridgeJsConnectedInterceptor

class OnBridgeConnectionTimeout(
    scope: CoroutineScope,
    private val timeoutMillis: Long = 10_000L,
    private val onTimeout: () -> Unit
) : LoadStartedInterceptor,
    LoadFinishedInterceptor,
    OnBridgeJsConnectedInterceptor {

    private val scope: CoroutineScope? by ErrorMappers.of(scope)

    private var timeoutJob: Job? = null
    private var connected = false

    override suspend fun onLoadStarted(url: String?, favicon: Bitmap?) {
        connected = false
    }

    override suspend fun onPageLoadResult(url: String?, result: WebViewProviderResult.HeadersResult?) {
        // Only a null header result schedules the timer; a restart cancels the previous job first,
        // so only one job stays pending.
        if (result == null && !connected) {
            if (timeoutJob != null) {
                cancelTimeout()
            }
            timeoutJob = scope?.launch {
                delay(timeoutMillis)
                fireTimeout()
            }
        }
    }

    override fun onBridgeJsConnected(webApplicationInfo: WebApplicationInfo) {
        connected = true
        cancelTimeout()
    }

    private fun cancelTimeout() {
        timeoutJob?.cancel()
        timeoutJob = null
    }

    private fun fireTimeout() {
        // Re-checks the flag so a connection recorded before this point suppresses the callback.
        if (connected) return
        onTimeout()
        timeoutJob = null
    }

    companion object
}
