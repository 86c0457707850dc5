/*
 * Turns each failed WebView load result into a WebkitError and sends it to the ErrorDispatcher,
 * picking the dispatch method and error type by the result's subtype. It only reports errors and
 * never consumes the result.
 */
package webkit.errors

import com.quanerex.android.mivitra.component.errors.ErrorDispatcher
import com.quanerex.android.mivitra.component.errors.WebkitError
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import webview.WebViewProviderResult
import webview.interceptors.ErrorInterceptor

/**
 * Hears of all the possible errors that can happen in the WebKit and reports them to the [ErrorDispatcher].
 */
class WebkitErrorInterceptor(private val errorDispatcher: ErrorDispatcher) : ErrorInterceptor {

    override suspend fun intercept(result: WebViewProviderResult?): InterceptionResult {
        // A null result or any other subtype falls to the else branch, so nothing is dispatched.
        when (result) {
            is WebViewProviderResult.WebResourceResult -> {
                errorDispatcher.dispatchHttpError(
                    WebkitError.HttpError(
                        result.statusCode, result.message, result.detail, result.response, result.loaded
                    )
                )
            }
            is WebViewProviderResult.HeadersResult -> {
                // Unlike the HTTP case, this error carries the response headers instead of the
                // response body.
                errorDispatcher.dispatchHeadersError(
                    WebkitError.HeadersError(
                        result.statusCode, result.message, result.detail, result.loaded, result.headers
                    )
                )
            }
            is WebViewProviderResult.NoWebViewResult -> {
                errorDispatcher.dispatchUnknownError(
                    WebkitError.UnknownError(result.detail)
                )
            }
            else -> Unit
        }

        // Returned on every path, even after dispatching, so reporting an error does not mark it
        // as handled.
        return InterceptionResult.Unhandled
    }
}
