/*
 * Applies a page's toolbar settings on each refresh: a fixed elevation, the left button action
 * read from the url query parameters and bound to the fragment, and toolbar visibility from the
 * same parameters.
 */
package com.quanerex.android.mivitra.page.ui

import delegates.ErrorMappers
import androidx.fragment.app.Fragment
import com.quanerex.android.mivitra.pagenativeactions.api.ToolBarApi
import uri.params.UrlQueryParams

internal class WebkitPageToolbarController(
    fragment: Fragment,
    private val queryParamsProvider: UrlQueryParams,
    private val toolBarApi: ToolBarApi
) {
    private val fragment by ErrorMappers.of(fragment)

    fun refresh() {
        applyTitleStyle()
        applyToolbarAction()
        syncNavigationState()
    }

    private fun applyTitleStyle() {
        toolBarApi.setToolbarElevation(10.5f)
    }

    private fun applyToolbarAction() {
        // If the delegated fragment is null, the icon action is skipped while elevation and
        // visibility still apply.
        fragment?.let { fragment ->
            val action = queryParamsProvider.barLeftButtonAction
            toolBarApi.setIconAction(fragment, action)
        }
    }

    private fun syncNavigationState() {
        val isVisible = queryParamsProvider.isBarVisible
        toolBarApi.setToolbarVisible(isVisible)
    }

}
