/*
 * Forwards header updates to the action bar: each StandardHeader passed to handleHeader goes, with
 * the stored inflater, menu and flox, to the action bar delegate's onCreateOptionsMenu.
 */
package com.quanerex.android.flox.engine

import android.view.Menu
import android.view.MenuInflater

import com.quanerex.android.flox.engine.flox_models.StandardHeader
import com.quanerex.android.flox.engine.performers.ActionBarDelegate

class ActionBarFloxHeaderDelegate(
    private val actionBarDelegate: ActionBarDelegate,
    private val menuInflater: MenuInflater?,
    private val menu: Menu?,
    private val flox: Flox
) :
    FloxHeaderDelegate {
    override fun handleHeader(standardHeader: StandardHeader) {
        actionBarDelegate.onCreateOptionsMenu(
            menuInflater, menu, flox, standardHeader
        )
    }
}
