/*
 * Sets up in-app reporting at app start. The constructor passes the critical flag to InAppReport,
 * and configure stores the context, registers for process lifecycle events and installs the crash
 * handler. On each process resume it asks the pending report checker whether a report is waiting
 * and, if so, opens the critical alert.
 */
package com.quanerex.android.in_app_report.configure

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.quanerex.android.configuration.manager.Configurable
import com.quanerex.android.in_app_report.core.navigation.NavigationController
import lib.report.android.inapp.internal.di.locator.InAppReport

class InAppReportConfigure private constructor(
    private val critical: Boolean = false
) : Configurable, LifecycleObserver {

    private var context: Context? = null

    private val navigationController: NavigationController by lazy { InAppReport.provideNavigationController() }

    init {
        InAppReport.setCritical(critical)
    }

    private fun showReportIfNeeded(context: Context) {
        if (InAppReport.providePendingReportChecker(context).hasPendingReport()) {
            navigationController.navigateToCriticalAlert(context)
        }
    }

    override fun configure(context: Context) {
        this.context = context

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        ExceptionHandler.install(context, critical)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppStart() {
        // The context stays null until configure runs, so a resume event before that shows
        // nothing.
        context?.let { showReportIfNeeded(it) }
    }

    companion object {

        fun createDefault(): InAppReportConfigure = InAppReportConfigure()
        fun createCritical(): InAppReportConfigure = InAppReportConfigure(true)

        fun start(context: Context, critical: Boolean = false) {
            // Each call builds a new instance, which sets the critical flag on InAppReport again
            // and adds another lifecycle observer.
            if (critical) createCritical().configure(context) else createDefault().configure(context)
        }
    }
}
