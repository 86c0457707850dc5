/*
 * Builds the two update prompts on one shared title and message; the caller chooses which to show
 * and what each button does.
 */
package com.quanerex.android.inappupdates.core.presentation.bumpflow

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.valdatec.R

/** The bump dialogs: a forced one that only updates, and an optional one that can be put off. */
class BumpDialogFactory(private val context: Context) {

    fun createForceDialog(onAcceptCallback: () -> Unit): AlertDialog = builder()
        .setCancelable(false)
        .setPositiveButton(R.string.in_app_update_accept) { _, _ -> onAcceptCallback() }
        .create()

    /**
     * This one stays cancelable: dismissing it without a button calls neither callback.
     */
    fun createOptionalDialog(onAcceptCallback: () -> Unit, onIgnoreCallback: () -> Unit): AlertDialog = builder()
        .setPositiveButton(R.string.in_app_update_accept) { _, _ -> onAcceptCallback() }
        .setNegativeButton(R.string.in_app_update_ignore) { _, _ -> onIgnoreCallback() }
        .create()

    private fun builder() = AlertDialog.Builder(context)
        .setTitle(R.string.in_app_update_title)
        .setMessage(R.string.in_app_update_message)
}
