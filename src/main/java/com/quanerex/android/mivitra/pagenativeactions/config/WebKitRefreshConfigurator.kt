/*
 * Decides whether a SwipeRefreshLayout may start a pull-to-refresh, using a mode string that
 * resolves to RefreshMode.pull or otherwise to RefreshMode.none. The mode comes from
 * setRefreshMode, from restoreRefreshMode, or from a Bundle written by saveRefreshMode, but it
 * reaches the layout only when setUpRefresh runs afterwards. In pull mode, a scroll listener on
 * the web view keeps the layout enabled only while the page is at scroll position zero.
 */
package com.quanerex.android.mivitra.pagenativeactions.config

import android.net.Uri
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.pagenativeactions.utils.RefreshMode

class WebKitRefreshConfigurator(private val swipeRefreshLayout: SwipeRefreshLayout) {

    /**
     * Holds the last non-null scroll position reported; it starts at 0, so pull mode is enabled at
     * once.
     */
    private var refreshPosition = 0
    private var refreshMode = RefreshMode.none

    init {
        // Keeps the layout disabled until setUpRefresh runs in pull mode.
        disableRefresh()
    }

    private fun configRefreshPosition(newScrollPosition: Int?) {
        if (refreshMode != RefreshMode.pull) { return }

        newScrollPosition?.let {
            refreshPosition = it
        }

        // A null position disables the swipe but keeps the stored position; for example, 120
        // disables it and a later 0 enables it again.
        swipeRefreshLayout.isEnabled = newScrollPosition != null && newScrollPosition == 0
    }

    private fun setUpRefreshModePull(onRefreshListener: SwipeRefreshLayout.OnRefreshListener, webKitView: WebKitView?) {
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)
        swipeRefreshLayout.isEnabled = refreshPosition == 0
        webKitView?.addScrollListener(::configRefreshPosition)
    }

    private fun resolveRefreshMode(mode: String?) =
        when (mode) {
            RefreshMode.pull -> RefreshMode.pull
            else -> RefreshMode.none
        }

    /**
     * Se deshabilita el refresh cuando el modo no sea pull.
     *
     * @param onRefreshListener el listener que vamos a llamar cuando se quiera refrescar
     *
     * @param webKitView -> La webkitView sobre la que se va a hacer el refresh
     */
    fun setUpRefresh(onRefreshListener: SwipeRefreshLayout.OnRefreshListener, webKitView: WebKitView?) {
        if (refreshMode == RefreshMode.pull) {
            setUpRefreshModePull(onRefreshListener, webKitView)
            return
        }
        disableRefresh()
    }

    fun restoreRefreshMode(savedInstanceState: Bundle?, intentUri: Uri?) {
        refreshMode = when {
            // Saved state takes priority over the intent's refresh_mode query parameter, and any
            // unrecognised value becomes none.
            savedInstanceState != null -> resolveRefreshMode(
                savedInstanceState.getString(
                    indexCurrentRefreshMode
                )
            )
            intentUri != null -> resolveRefreshMode(intentUri.getQueryParameter("refresh_mode"))
            else -> RefreshMode.none
        }
    }

    private fun disableRefresh() {
        swipeRefreshLayout.isEnabled = false
    }

    fun saveRefreshMode(outState: Bundle) {
        outState.putString(indexCurrentRefreshMode, refreshMode)
    }

    fun setRefreshMode(refreshMode: String?) {
        this.refreshMode = resolveRefreshMode(refreshMode)
    }

    companion object {
        private const val indexCurrentRefreshMode = "current_refresh_mode"
    }
}
