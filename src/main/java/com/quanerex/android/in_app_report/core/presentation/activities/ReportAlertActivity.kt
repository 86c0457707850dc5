/*
 * Shows the crash report alert as a dialog. Its texts come from string resources, and its buttons
 * forward to a ReportAlertViewModel obtained from InAppReport.
 */
package com.quanerex.android.in_app_report.core.presentation.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.in_app_report.core.presentation.showReportDialog
import com.quanerex.android.in_app_report.core.presentation.viewmodel.ReportAlertViewModel
import lib.report.android.inapp.R
import lib.report.android.inapp.internal.di.locator.InAppReport

class ReportAlertActivity: AppCompatActivity() {

    /**
     * The factory returns the view model supplied by InAppReport for any requested class, and
     * viewModels keeps it across configuration changes.
     */
    private val _viewModel: ReportAlertViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                InAppReport.provideReportAlertViewModel(this@ReportAlertActivity) as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showReportDialog {
            title = getString(R.string.in_app_report_error_modal_title)
            message = getString(R.string.in_app_report_error_modal_subtitle)
            primaryButtonText = getString(R.string.in_app_report_error_primary_button)
            secondaryButtonText = getString(R.string.in_app_report_error_secondary_button)
            // The positive action passes this activity to the view model and does not finish here;
            // the negative action notifies the view model and then closes the activity.
            onPositiveAction = { _viewModel.onPositiveAction(this@ReportAlertActivity) }
            onNegativeAction = {
                _viewModel.onNegativeAction()
                finish()
            }

        }
    }
}
