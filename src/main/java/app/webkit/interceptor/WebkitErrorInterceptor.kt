/*
 * Logs web view errors, then returns Unhandled in every case. HTTP resource results get a
 * status-code message, other non-null results get a load-failure message, and null logs nothing.
 */
package app.webkit.interceptor

import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import webkit.logging.WebkitLogger
import webview.WebViewProviderResult
import webview.interceptors.ErrorInterceptor

class WebkitErrorInterceptor(private val webkitLogger: WebkitLogger) : ErrorInterceptor {
    private fun logHttpError(errorReceived: WebViewProviderResult) {
        // The source detail is appended only when loaded is exactly false; for example, status 404
        // with loaded false and detail x logs "A HTTP code 404 was received from x".
        val errorMsg =
            "A HTTP code ${errorReceived.statusCode} was received${if (errorReceived.loaded == false) " from ${errorReceived.detail}" else ""}"
        webkitLogger.error(errorMsg)
    }

    private fun logLoadError(errorReceived: WebViewProviderResult) {
        val errorMsg =
            "An error was received when trying to load the url. ${if (errorReceived.message != null) "Error description: ${errorReceived.message}" else ""}"
        webkitLogger.error(errorMsg)
    }

    override suspend fun intercept(errorReceived: WebViewProviderResult?): InterceptionResult {
        if (errorReceived is WebViewProviderResult.WebResourceResult) {
            logHttpError(errorReceived)
        } else if (errorReceived != null) {
            logLoadError(errorReceived)
        }
        return InterceptionResult.Unhandled
    }
}
