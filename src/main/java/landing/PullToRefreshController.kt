/*
 * Decides whether a SwipeRefreshLayout around a WebView may be pulled to refresh, based on a
 * refresh mode string. restoreRefreshMode or setRefreshMode must set the mode before enableRefresh
 * runs. enableRefresh attaches the listener only when the mode is pull and a WebView is given, and
 * disables refresh in every other case. saveState writes the mode back for later restoring, and
 * the layout starts disabled from construction.
 */
package landing

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

internal class PullToRefreshController(private val refreshLayout: SwipeRefreshLayout) {

    private var refreshMode: String = REFRESH_MODE_DISABLED
    /**
     * Gates the scroll listener, so after disableRefresh the layout stays off even if a previously
     * attached listener fires.
     */
    private var pullAllowed = false

    init {
        disableRefresh()
    }

    companion object {
        private const val KEY_REFRESH_MODE = "current_refresh_mode"
        private const val REFRESH_MODE_QUERY_PARAM = "refresh_mode"
        private const val REFRESH_MODE_DISABLED = "none"
        private const val REFRESH_MODE_PULL = "pull"
    }

    private fun attachRefresh(onRefreshListener: OnRefreshListener, webkitView: WebView?) {
        webkitView?.let { view ->
            refreshLayout.apply {
                setOnRefreshListener(onRefreshListener)
                isEnabled = true
            }
            pullAllowed = true
            // Pull-to-refresh is only allowed while the page is scrolled to the top.
            view.viewTreeObserver.addOnScrollChangedListener {
                // Example: at scrollY 0 with pulls allowed, the layout is enabled. Scrolling to
                // 120 disables it, and returning to 0 enables it again.
                if (view.scrollY == 0 && pullAllowed) {
                    refreshLayout.isEnabled = true
                } else if (refreshLayout.isEnabled) {
                    refreshLayout.isEnabled = false

                }
            }
        } ?: run {
            disableRefresh()
        }
    }

    fun enableRefresh(onRefreshListener: OnRefreshListener, webkitView: WebView?) {
        if (refreshMode == REFRESH_MODE_PULL) {
            attachRefresh(onRefreshListener, webkitView)
        } else {
            disableRefresh()
        }
    }

    fun setRefreshMode(refreshMode: String) {
        this.refreshMode = refreshMode
    }

    private fun disableRefresh() {
        pullAllowed = false
        refreshLayout.isEnabled = false
    }

    fun restoreRefreshMode(savedInstanceState: Bundle?, uri: Uri?) {
        // A non-null bundle wins over the URI even when it lacks the key, so the mode then falls
        // back to none without reading the query parameter.
        refreshMode = (if (savedInstanceState != null) {
            savedInstanceState.getString(KEY_REFRESH_MODE)
        } else {
            uri?.getQueryParameter(REFRESH_MODE_QUERY_PARAM)
        }) ?: REFRESH_MODE_DISABLED
    }

    fun saveState(outState: Bundle) {
        outState.putString(KEY_REFRESH_MODE, refreshMode)
    }

    fun hideRefreshIndicator() {
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
    }
}
