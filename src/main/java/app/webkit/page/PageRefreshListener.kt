/*
 * Reloads a WebKit page fragment from three entry points: a swipe-to-refresh gesture, a page UI
 * event, or a direct call as a function. Only the swipe path checks the interceptors' config
 * first. When a config is set, it calls onComplete instead of reloading.
 */
package app.webkit.page

import delegates.ErrorMappers
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.webkit.appconfig.WebkitPageInterceptors
import com.quanerex.android.mivitra.page.ui.PageUiEvent
import com.quanerex.android.mivitra.page.ui.WebkitPageFragment

class PageRefreshListener(
    page: WebkitPageFragment,
    private val interceptors: WebkitPageInterceptors,
) : () -> Unit, PageUiEvent, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The page is read through a delegate with a nullable type, so each reload is skipped when the
     * delegate yields null.
     */
    private val page: WebkitPageFragment? by ErrorMappers.of(page)

    override fun onRefresh() {
        val onRefresh = interceptors.config
        // A configured refresh interceptor takes over from the page's own reload.
        if (onRefresh != null) onRefresh.onComplete()
        else page?.loadTargetPage()
    }

    override fun reloadPage() {
        page?.loadTargetPage()
    }

    override fun invoke() {
        reloadPage()
    }
}
