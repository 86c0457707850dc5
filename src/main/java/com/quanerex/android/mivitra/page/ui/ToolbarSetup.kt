package com.quanerex.android.mivitra.page.ui

import androidx.fragment.app.Fragment
import com.quanerex.android.mivitra.pagenativeactions.api.ToolBarApi
import delegates.optional
import uri.params.UrlQueryParams

/**
 * Takes the same dependencies as WebkitPageToolbarController but declares no members.
 */
internal class ToolbarSetup(
    fragment: Fragment,
    private val queryParamsProvider: UrlQueryParams,
    private val toolBarApi: ToolBarApi
) {
    private val fragment by fragment.optional()
}
