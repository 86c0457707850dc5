/*
 * Writes a log line when the component finishes loading the WebView. An error, if present, is
 * serialized to JSON and logged as an error; otherwise the url is logged as a plain message.
 */
package com.quanerex.android.mivitra.component.interceptors.loadfinished

import com.google.gson.Gson
import com.quanerex.android.mivitra.component.config.WebkitComponentLogging
import com.quanerex.android.mivitra.component.errors.WebkitError
import webkit.interceptors.ComponentLoadFinishedInterceptor

// This interceptor is responsible for logging when the component completes the loading of the
// WebView.
internal class LoadFinishedLoggerInterceptor(
    private val loggerConfig: WebkitComponentLogging
) : ComponentLoadFinishedInterceptor {

    override suspend fun onLoadFinished(url: String?, error: WebkitError?) {
        val gson = Gson()
        // The return inside let skips the success line, so each call writes at most one message,
        // and nothing at all when no logger is configured.
        error?.let {
            loggerConfig.logger?.logError(String.format(FINISHED_LOADING_MAIN_URL_ERROR, gson.toJson(it)))
            return
        }
        loggerConfig.logger?.log(String.format(FINISHED_LOADING_MAIN_URL, url))
    }

    companion object {
        private const val FINISHED_LOADING_MAIN_URL = "Finished loading the WebView: %s"
        private const val FINISHED_LOADING_MAIN_URL_ERROR = "Error finishing loading the WebView: %s"
    }
}
