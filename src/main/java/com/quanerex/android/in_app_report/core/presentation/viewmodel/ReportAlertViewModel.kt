package com.quanerex.android.in_app_report.core.presentation.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.quanerex.android.in_app_report.core.navigation.NavigationController
import lib.report.android.inapp.internal.crash.handler.ReportRepository

/**
 * The alert after a crash: accepting opens the report form, which takes the pending report;
 * declining clears it, so the alert is not shown again.
 */
class ReportAlertViewModel(
    private val repository: ReportRepository,
    private val navigationController: NavigationController,
    private val critical: Boolean
) : ViewModel() {

    fun onPositiveAction(activity: Activity) {
        navigationController.navigateToUserReport(activity, critical)
        activity.finish()
    }

    fun onNegativeAction() {
        repository.clearPendingReport()
    }
}
