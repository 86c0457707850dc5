/*
 * Forwards WebView load errors to two groups of interceptors held in the config. Each public
 * dispatch method first calls every error interceptor synchronously, on the caller's thread. Then,
 * only if the error's reportable flag is true, it launches a coroutine on the injected scope that
 * hands the URL and error to each load-finished interceptor. The eight dispatch methods differ
 * only in their parameter type, so they all follow this order.
 */
package com.quanerex.android.mivitra.component.errors

import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Dispatcher responsible for notifying error interceptors and load finished interceptors.
 */
class ErrorDispatcher(
    private val config: WebkitComponentConfig,
    private val scope: CoroutineScope,
) {

    /**
     * Interceptors run in list order. If one throws, the rest are skipped, and the exception
     * reaches the dispatch caller before any load-finished work is launched.
     */
    private fun notifyListeners(error: WebkitError) {
        config.interceptors.errorInterceptor.forEach { it.onError(error) }
    }

    private fun launchLoadFinishedInterceptors(url: String?, error: WebkitError?) {
        // The flag is Boolean?, so both null and false return here. For example, an HttpError or
        // HeadersError built with reportable = null only reaches the error interceptors.
        if (error?.reportable != true) return
        // launch returns at once, so the dispatch method never waits for the load-finished
        // interceptors. If the scope is already cancelled, they do not run.
        scope.launch {
            config.interceptors.loadFinishedInterceptors.forEach {
                it.onLoadFinished(url, error)
            }
        }
    }

    /**
     * Authentication error.
     */
    fun dispatchAuthenticationError(error: WebkitError.AuthenticationError) {
        notifyListeners(error)
        launchLoadFinishedInterceptors(error.url, error)
    }

    /**
     * Unsupported URL error.
     */
    fun dispatchUnsupportedUrlError(error: WebkitError.UnsupportedUrlError) {
        notifyListeners(error)
        launchLoadFinishedInterceptors(error.url, error)
    }

    /**
     * Empty URL error.
     */
    fun dispatchEmptyUrlError(error: WebkitError.EmptyUrlError) {
        notifyListeners(error)
        launchLoadFinishedInterceptors(error.url, error)
    }

    /**
     * Unknown error.
     */
    fun dispatchUnknownError(error: WebkitError.UnknownError) {
        notifyListeners(error)
        launchLoadFinishedInterceptors(error.url, error)
    }

    /**
     * HTTP error.
     */
    fun dispatchHttpError(error: WebkitError.HttpError) {
        notifyListeners(error)
        launchLoadFinishedInterceptors(error.url, error)
    }

    /**
     * Headers error.
     */
    fun dispatchHeadersError(error: WebkitError.HeadersError) {
        notifyListeners(error)
        launchLoadFinishedInterceptors(error.url, error)
    }

    /**
     * Redirect error.
     */
    fun dispatchRedirectError(error: WebkitError.RedirectError) {
        notifyListeners(error)
        launchLoadFinishedInterceptors(error.url, error)
    }

    /**
     * Error with a description.
     */
    fun dispatchDescriptionError(error: WebkitError.DescriptionError) {
        notifyListeners(error)
        launchLoadFinishedInterceptors(error.url, error)
    }
}
