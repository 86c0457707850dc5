/*
 * Supplies a retry click listener that, whatever view is clicked, pops exactly one screen off the
 * navigation controller.
 */
package com.quanerex.android.mivitra.page.ui.error

import android.view.View
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController

internal class ErrorActionHandler(private val navigationNativeApi: NavigationController) :
    ErrorRetryListenerProvider {

    override fun getRetryClickListener(): View.OnClickListener = View.OnClickListener { onCloseClicked(it) }

    private fun onCloseClicked(view: View) {
        navigationNativeApi.pop(1)
    }
}
