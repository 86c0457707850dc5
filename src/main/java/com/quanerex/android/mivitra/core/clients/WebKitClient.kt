/*
 * Bridges WebView callbacks to the interceptor groups held in WebViewInterceptors. Page start,
 * page finish and error events go to their interceptors in coroutines launched in the delegated
 * scope. Navigation and resource-request decisions run synchronously, because WebView needs the
 * answer as the callback returns. Main-frame errors are kept in lastError until onPageFinished
 * passes them to every load-finished interceptor and then clears them.
 */
package com.quanerex.android.mivitra.core.clients

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import webview.interceptors.WebViewInterceptors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import webview.navigation.WebViewNavigationRequest
import delegates.ErrorMappers
import webview.WebViewProviderResult.HeadersResult
import webview.WebViewProviderResult.WebResourceResult

/**
 * WebKitClient handles diferents SDKs events, such as onPageStarted, onPageFinished,
 * onReceivedError, shouldOverrideUrlLoading, provide a custom callback
 */
open class WebKitClient(
    private val interceptors: WebViewInterceptors,
    coroutineScope: CoroutineScope
) : WebViewClient() {
    /**
     * Every launch below uses a safe call, so when this delegated scope is null the matching
     * interceptors are not notified at all.
     */
    private val coroutineScope by ErrorMappers.of(coroutineScope)
    /**
     * Holds only main-frame failures, so an error from a subresource such as an image never marks
     * the whole page load as failed.
     */
    protected var lastError: HeadersResult? = null
    private var pageFinished: Boolean = false
    /**
     * Matched against the full URL string exactly, so the same URL with any other fragment is not
     * blocked.
     */
    private val blockedUrls = listOf("about:blank#blocked")

    override fun onPageFinished(view: WebView?, url: String?) {
        pageFinished = true
        coroutineScope?.launch {
            interceptors.loadFinishedInterceptors.forEach { loadFinish ->
                loadFinish.onPageLoadResult(url, this@WebKitClient.lastError)
            }
            // Cleared inside the same coroutine, after all interceptors have run, so each of them
            // sees the error from this load.
            this@WebKitClient.lastError = null
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        pageFinished = false
        coroutineScope?.launch {
            interceptors.loadStartedInterceptors.forEach { loadStart ->
                loadStart.onLoadStarted(url, favicon)
            }
        }
    }

    @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning true stops WebView from loading the URL, and no interceptor is consulted.
        if (blockedUrls.contains(request?.url.toString())) {
            return true
        }

        // Custom interceptors are checked before navigation interceptors; the first one that
        // returns Handled ends the search and cancels the load. If none does, false lets WebView
        // load the URL itself.
        interceptors.customInterceptors.forEach { customInterceptor ->
            if (customInterceptor.intercept(WebViewNavigationRequest.fromRequest(request)) == InterceptionResult.Handled) {
                return true
            }
        }

        interceptors.navigationInterceptors.forEach { navigationInterceptor ->
            if (navigationInterceptor.intercept(request?.url.toString(), request) ==
                InterceptionResult.Handled
            ) {
                return true
            }
        }
        return false
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Built for every failed request, but only main-frame failures are stored; error
        // interceptors receive both kinds.
        val webKitError = HeadersResult(
            statusCode = error.errorCode,
            message = error.description?.toString(),
            detail = request.url?.toString(),
            loaded = request.isForMainFrame
        )

        if (request.isForMainFrame) {
            lastError = webKitError
        }
        coroutineScope?.launch {
            interceptors.errorInterceptors.forEach { errorInterceptor ->
                errorInterceptor.intercept(webKitError)
            }
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, response)
        // A missing response gives 0, which falls below the 400 threshold and so is never stored
        // as lastError.
        val code = response?.statusCode ?: 0

        // For example, a main-frame 404 is stored, while a 404 on a subresource is not.
        if (request != null && request.isForMainFrame && code >= 400) {
            lastError = HeadersResult(
                statusCode = code,
                message = response?.reasonPhrase,
                detail = request.url.toString(),
                loaded = request.isForMainFrame,
                headers = response?.responseHeaders
            )
        }

        // Every error interceptor is notified whatever the status code, and each one receives its
        // own WebResourceResult.
        coroutineScope?.launch {
            interceptors.errorInterceptors.forEach { errorInterceptor ->
                val webResourceError = WebResourceResult(
                    statusCode = response?.statusCode,
                    message = response?.reasonPhrase,
                    detail = request?.url?.toString(),
                    response = response,
                    loaded = request?.isForMainFrame
                )
                errorInterceptor.intercept(webResourceError)
            }
        }
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        val resourceInterceptors = interceptors.resourceRequestInterceptors
        // The first non-null response is served to WebView and later interceptors are skipped;
        // returning null lets WebView fetch the resource itself.
        resourceInterceptors.forEach { resourceInterceptor ->
            resourceInterceptor.intercept(request)?.let { response ->
                return response
            }
        }
        return null
    }

    companion object
}
