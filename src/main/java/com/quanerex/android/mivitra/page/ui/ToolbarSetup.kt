/*
 * Holds a fragment, a url query-parameter provider and a toolbar API, with the fragment read
 * through the ErrorMappers.of property delegate.
 */
package com.quanerex.android.mivitra.page.ui

import delegates.ErrorMappers
import androidx.fragment.app.Fragment
import com.quanerex.android.mivitra.pagenativeactions.api.ToolBarApi
import uri.params.UrlQueryParams

internal class ToolbarSetup(
    fragment: Fragment,
    private val queryParamsProvider: UrlQueryParams,
    private val toolBarApi: ToolBarApi
) {
    private val fragment by ErrorMappers.of(fragment)
}
