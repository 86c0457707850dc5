/*
 * Shows a store-update prompt for a bump update and records the user's answer through the accept
 * and ignore use cases. Forced updates get a dialog that can only be accepted; optional updates
 * get one that can also be ignored. Each dialog is built by the factory on its first show and then
 * reused. Accepting either dialog records a fresh BumpUpdate, destructive for the forced one and
 * not for the optional one, and then opens the app's store listing. Each show is reported to the
 * tracker as "showed".
 */
package com.quanerex.android.inappupdates.core.presentation.bumpflow

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AlertDialog

import com.quanerex.android.inappupdates.core.domain.policy.BumpUpdate

import inappupdates.core.domain.usecase.AcceptUpdate
import inappupdates.core.domain.usecase.IgnoreUpdate
import inappupdates.core.domain.usecase.InAppUpdateTracker

class BumpUpdateFlow(
    private val context: Context,
    private val bumpDialogFactory: BumpDialogFactory,
    private val acceptUpdate: AcceptUpdate,
    private val ignoreUpdate: IgnoreUpdate,
    private val inAppUpdateTracker: InAppUpdateTracker
) {
    /**
     * Lazy, so the factory runs at most once per flow instance and later shows reuse the same
     * dialog and callbacks.
     */
    private val forceDialog: AlertDialog by lazy { createForceDialog() }

    private val optionalDialog: AlertDialog by lazy { createOptionalDialog() }

    private fun createForceDialog(): AlertDialog = bumpDialogFactory.createForceDialog {
        // The acceptance is recorded before the store opens, so it is recorded even if
        // startActivity fails.
        acceptUpdate(BumpUpdate(/* destructive = */ true))
        openStore()
    }

    private fun createOptionalDialog(): AlertDialog = bumpDialogFactory.createOptionalDialog(
        onAcceptCallback = {
            acceptUpdate(BumpUpdate(/* destructive = */ false))
            openStore()
        },
        onIgnoreCallback = {
            ignoreUpdate(BumpUpdate(/* destructive = */ false))
        }
    )

    private fun showForceDialog() {
        forceDialog.show()
    }

    private fun showOptionalDialog() {
        optionalDialog.show()
    }

    private fun openStore() {
        val intent = Intent(Intent.ACTION_VIEW)
        val packageName = context.packageName

        // Search in market, if market is installed.
        intent.data = Uri.parse("market://details?id=$packageName")

        // An empty result means no installed activity handles the market scheme, and starting that
        // intent would throw ActivityNotFoundException.
        if (context.packageManager.queryIntentActivities(intent, 0).isEmpty()) {
            // Search in any browser, if market isn't installed.
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        }

        context.startActivity(intent)
    }

    /**
     * Only isForce picks the dialog; the update passed in reaches the tracker, not the dialog
     * callbacks.
     */
    fun showBumpDialog(expectedUpdate: BumpUpdate) {
        if (expectedUpdate.isForce) {
            showForceDialog()
            inAppUpdateTracker.track("showed", expectedUpdate)
        } else {
            showOptionalDialog()
            inAppUpdateTracker.track("showed", expectedUpdate)
        }
    }
}
