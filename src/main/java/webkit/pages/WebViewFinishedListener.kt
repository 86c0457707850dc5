/*
 * Writes one info line each time a page load finishes, whatever the outcome.
 */
package webkit.pages

import webkit.logging.WebkitLogger
import webview.WebViewProviderResult
import webview.interceptors.LoadFinishedInterceptor

/**
 * Logs the result of loading the WebView.
 */
class WebViewFinishedListener(private val webkitLogger: WebkitLogger) : LoadFinishedInterceptor {

    override suspend fun onPageLoadResult(url: String?, result: WebViewProviderResult.HeadersResult?) {
        // The url and result are ignored.
        webkitLogger.info("Finished loading the WebView.")
    }
}
