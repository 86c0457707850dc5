/*
 * Does the same as the result-based title syncer, but runs from the component's load-finished
 * callback. It acts only when there is no WebkitError and the web-title flag is set.
 */
package webkit.pages

import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.mivitra.component.errors.WebkitError
import com.quanerex.android.uicomponents.toolbar.MeliToolbar
import uri.params.UrlQueryParams
import webkit.interceptors.ComponentLoadFinishedInterceptor

/**
 * Sets a title on the toolbar when the web view has finished loading without errors.
 */
class ToolbarTitleUpdater(
    private val webkitView: WebkitComponentView?,
    private val queryParams: UrlQueryParams,
    private val toolbar: MeliToolbar
) : ComponentLoadFinishedInterceptor {

    override suspend fun onLoadFinished(url: String?, result: WebkitError?) {
        val shouldUseWebTitle = queryParams.shouldUseWebTitle

        if (result == null && shouldUseWebTitle) {
            // A null webkitView sets the title to null.
            toolbar.title = webkitView?.getTitle()
        }
    }
}
