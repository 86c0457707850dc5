/*
 * Opens the report screens by passing deep link URIs, each with its own intent flags, to
 * ReportNavigator.
 */
package com.quanerex.android.in_app_report.core.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quanerex.android.in_app_report.core.presentation.ReportNavigator

class InAppNavigationControllerImpl: NavigationController {

    override fun navigateToUserReport(context: Context, critical: Boolean) {
        // The flag travels as a query parameter, so true gives ?critical=true.
        val uri = Uri.parse("meli://in_app_report/report?critical=$critical")
        ReportNavigator.navigate(context, uri) { setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    }

    override fun navigateToCriticalAlert(context: Context) {
        val uri = Uri.parse("internal-meli://in_app_report/critical")
        // The alert is not kept once left, is hidden from recents, and backing out of its task
        // returns to home.
        val flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_TASK_ON_HOME
        ReportNavigator.navigate(context, uri) {
            setFlags(flags)
        }
    }
}
