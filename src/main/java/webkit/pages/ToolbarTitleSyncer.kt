/*
 * Copies the web page's own title into the toolbar after a load finishes with no header error
 * result, but only when the query params ask for the web title.
 */
package webkit.pages

import delegates.ErrorMappers
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.uicomponents.toolbar.MeliToolbar
import uri.params.UrlQueryParams
import webview.WebViewProviderResult
import webview.interceptors.LoadFinishedInterceptor

/**
 * Sets a title on the toolbar when the web view has finished loading without errors.
 */
class ToolbarTitleSyncer(
    view: WebKitView?,
    private val queryParams: UrlQueryParams,
    private val toolbar: MeliToolbar
) : LoadFinishedInterceptor {

    /**
     * Resolved from the given view through ErrorMappers and may be null.
     */
    private val webView by ErrorMappers.of(view)

    override suspend fun onPageLoadResult(url: String?, result: WebViewProviderResult.HeadersResult?) {
        val shouldUseWebTitle = queryParams.shouldUseWebTitle

        if (result == null && shouldUseWebTitle) {
            // A null webView sets the title to null.
            toolbar.title = webView?.getTitle()
        }
    }
}
