package com.quanerex.android.in_app_report.core.presentation

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * Shows the content as a dialog; closing it without an answer counts as the negative action.
 */
fun Activity.showReportDialog(build: ContentData.() -> Unit): AlertDialog {
    val content = ContentData().apply(build)
    return AlertDialog.Builder(this)
        .setTitle(content.title)
        .setMessage(content.message)
        .setPositiveButton(content.primaryButtonText) { _, _ -> content.onPositiveAction() }
        .setNegativeButton(content.secondaryButtonText) { _, _ -> content.onNegativeAction() }
        .setOnCancelListener { content.onNegativeAction() }
        .show()
}
