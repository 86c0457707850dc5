package com.quanerex.android.mivitra.component.interceptors.beforeloadurl

import app.common.params.WebKitRequest
import com.quanerex.android.mivitra.component.config.WebkitComponentLogging
import webview.interceptors.BeforeLoadUrlInterceptor

/**
 * BeforeLoadUrlInterceptor that logs the URL before the WebView starts loading it.
 *
 * @param loggerConfig The configuration for logging.
 */
class LoggingInterceptor(private val loggerConfig: WebkitComponentLogging) :
    BeforeLoadUrlInterceptor {

    /**
     * Logs the URL before the WebView starts loading.
     *
     * @param request The WebKitRequest being processed.
     * @return The same WebKitRequest, unmodified.
     */
    override suspend fun intercept(request: WebKitRequest): WebKitRequest {
        // Nothing is logged when no logger is configured. The full URL, including any query
        // string, goes to the log.
        loggerConfig.logger?.log("Preparing to start loading the URL: ${request.url}.")
        return request
    }
}
