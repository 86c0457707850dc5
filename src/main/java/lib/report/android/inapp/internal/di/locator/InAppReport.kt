/*
 * Hands out the report module's objects: one lazily made navigation controller, plus a new
 * repository, sender or alert view model on each call. The critical flag is read only when a view
 * model is built, so changing it affects later view models only.
 */
package lib.report.android.inapp.internal.di.locator

import android.app.Activity
import android.content.Context
import com.quanerex.android.in_app_report.core.navigation.InAppNavigationControllerImpl
import com.quanerex.android.in_app_report.core.navigation.NavigationController
import com.quanerex.android.in_app_report.core.presentation.viewmodel.ReportAlertViewModel
import lib.report.android.inapp.internal.crash.handler.ReportRepository
import lib.report.android.inapp.internal.sender.ReportSender

/**
 * Service locator of the in-app report.
 */
object InAppReport {

    /**
     * The system property that points the report service at another base URL (a server on this
     * machine).
     */
    const val REPORT_URL_SETTING = "valdatec.inappreport.url"

    /**
     * Volatile, so a value set on one thread is seen by the thread that builds the view model.
     */
    @Volatile
    private var critical: Boolean = false

    private val navigationController: NavigationController by lazy { InAppNavigationControllerImpl() }

    fun setCritical(critical: Boolean) {
        this.critical = critical
    }

    fun provideNavigationController(): NavigationController = navigationController

    fun provideReportRepository(context: Context): ReportRepository = ReportRepository(context)

    /**
     * Returns a new repository, the same as provideReportRepository, and hasPendingReport does the
     * checking.
     */
    fun providePendingReportChecker(context: Context): ReportRepository = provideReportRepository(context)

    /**
     * The property is read on each call, and when it is unset the default base URL is used, ending
     * in a slash because ReportSender appends paths directly.
     */
    fun provideReportSender(): ReportSender =
        ReportSender(System.getProperty(REPORT_URL_SETTING, "https://api.shop.example/in_app_report/")!!)

    fun provideReportAlertViewModel(activity: Activity): ReportAlertViewModel =
        ReportAlertViewModel(provideReportRepository(activity), navigationController, critical)
}
