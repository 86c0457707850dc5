package webkit.pages

import app.uri.ErrorDescriptorFactory
import com.quanerex.android.mivitra.page.ui.PageState
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import java.net.HttpURLConnection
import webview.WebViewProviderResult
import webview.interceptors.LoadFinishedInterceptor

/**
 * Shows an error screen for the HTTP errors, or the page once it has loaded without errors.
 */
class ErrorPageListener(
    private val pageUiModifier: PageUiRenderer,
    private val reloader: () -> Unit,
    private val errorFactory: ErrorDescriptorFactory
) : LoadFinishedInterceptor {

    override suspend fun onPageLoadResult(url: String?, result: WebViewProviderResult.HeadersResult?) {
        if (result != null) {
            // Every header result that is not suppressed gets an error screen, with no reportable
            // filter. A suppressed one leaves the page state unchanged.
            if (!shouldSuppressError(result)) {
                val errorDescriptor = errorFactory.createErrorDescriptor(result, reloader)
                val state = PageState.ErrorState(errorDescriptor)
                pageUiModifier.showPage(state)
            }
        } else {
            // Load successfully
            pageUiModifier.showPage(PageState.Done)
        }
    }

    /**
     * Tells the interceptor if this error shouldn't be displayed, this typically happen when
     * x-errorux header is true and the status code is between 400 and 599
     */
    private fun shouldSuppressError(result: WebViewProviderResult.HeadersResult): Boolean =
        result.headers.isErrorUx() && statusIsBadRequest(result.statusCode)

    private fun Map<String, String>?.isErrorUx(): Boolean {
        // Exact, case-sensitive match, so a missing header or "True" does not count.
        val header = this?.get("x-errorux")
        return header == "true"
    }

    /**
     * Validates that the HTTP status code is between 400 and 599
     */
    private fun statusIsBadRequest(code: Int?): Boolean {
        // HTTP_BAD_REQUEST is 400, so the inclusive range is 400..599. For example, 404 and 503
        // match, 399 does not.
        val badRequestRange = IntRange(HttpURLConnection.HTTP_BAD_REQUEST, 599)
        return code != null && badRequestRange.contains(code)
    }

    companion object
}
