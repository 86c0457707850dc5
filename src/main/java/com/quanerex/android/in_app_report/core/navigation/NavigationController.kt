package com.quanerex.android.in_app_report.core.navigation

import android.content.Context

/**
 * Opens the report screens: the user's report form and the alert after a crash.
 */
interface NavigationController {
    fun navigateToUserReport(context: Context, critical: Boolean)
    fun navigateToCriticalAlert(context: Context)
}
