package com.quanerex.android.in_app_report.di.factories

import android.app.Activity
import com.quanerex.android.in_app_report.core.presentation.viewmodel.ReportViewModel
import lib.report.android.inapp.internal.di.locator.InAppReport

/**
 * Builds the report form's view model for the activity that the deep link opened; its critical
 * query parameter makes an attachment required, and a sent report closes the activity.
 */
object ReportViewModelFactory {
    fun createViewModel(activity: Activity): ReportViewModel = ReportViewModel(
        InAppReport.provideReportRepository(activity),
        InAppReport.provideReportSender(),
        activity.intent.data?.getBooleanQueryParameter(CRITICAL, false) ?: false,
        activity::finish
    )

    private const val CRITICAL = "critical"
}
