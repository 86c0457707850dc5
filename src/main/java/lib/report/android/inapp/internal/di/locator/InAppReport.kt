package lib.report.android.inapp.internal.di.locator

import android.app.Activity
import android.content.Context
import com.quanerex.android.in_app_report.core.navigation.InAppNavigationControllerImpl
import com.quanerex.android.in_app_report.core.navigation.NavigationController
import com.quanerex.android.in_app_report.core.presentation.viewmodel.ReportAlertViewModel
import lib.report.android.inapp.internal.crash.handler.ReportRepository

/**
 * Service locator of the in-app report.
 */
object InAppReport {

    @Volatile
    private var critical: Boolean = false

    private val navigationController: NavigationController by lazy { InAppNavigationControllerImpl() }

    fun setCritical(critical: Boolean) {
        this.critical = critical
    }

    fun provideNavigationController(): NavigationController = navigationController

    fun provideReportRepository(context: Context): ReportRepository = ReportRepository(context)

    fun providePendingReportChecker(context: Context): ReportRepository = provideReportRepository(context)

    fun provideReportAlertViewModel(activity: Activity): ReportAlertViewModel =
        ReportAlertViewModel(provideReportRepository(activity), navigationController, critical)
}
