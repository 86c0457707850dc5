/*
 * Writes a log line with the target URL before each load and returns the request unchanged, so it
 * only observes and never alters or blocks.
 */
package com.quanerex.android.mivitra.page.interceptors.beforeloadurl

import webview.interceptors.BeforeLoadUrlInterceptor
import webkit.logging.WebkitLogger
import app.common.params.WebKitRequest

class LoggingInterceptor(private val webkitLogger: WebkitLogger) : BeforeLoadUrlInterceptor {

    override suspend fun intercept(request: WebKitRequest): WebKitRequest? {
        webkitLogger.log("Preparing to start loading the URL: ${request.url}.")
        return request
    }
}
