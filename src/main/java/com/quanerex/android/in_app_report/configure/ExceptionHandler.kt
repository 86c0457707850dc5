/*
 * Installs a crash handler as the default handler for uncaught thread exceptions, building it once
 * and caching it. installHandler records the critical flag, then getOrCreateHandler builds a
 * CrashExceptionHandler under a lock. It is built from the report repository, the previous default
 * handler and that flag, with a callback that opens the critical alert. The companion keeps one
 * shared instance, so every install call reuses the same cached handler.
 */
package com.quanerex.android.in_app_report.configure

import android.content.Context
import lib.report.android.inapp.internal.crash.handler.CrashExceptionHandler
import lib.report.android.inapp.internal.crash.handler.ThreadUncaughtException
import lib.report.android.inapp.internal.crash.handler.thread.DefaultThreadUncaughtException
import lib.report.android.inapp.internal.di.locator.InAppReport

class ExceptionHandler(
    private val threadUncaughtException: ThreadUncaughtException = DefaultThreadUncaughtException,
    private var reportCritical: Boolean = false
) {

    /**
     * Volatile, and written only inside the synchronized block, so a handler built once is seen by
     * every later caller.
     */
    @Volatile
    private var cachedHandler: CrashExceptionHandler? = null

    private fun createExceptionHandler(context: Context): CrashExceptionHandler =
        CrashExceptionHandler(
            InAppReport.provideReportRepository(context),
            threadUncaughtException.getDefaultHandler(),
            reportCritical
        ) {
            InAppReport.provideNavigationController().navigateToCriticalAlert(context)
        }.also { this@ExceptionHandler.cachedHandler = it }

    private fun getOrCreateHandler(context: Context): CrashExceptionHandler = synchronized(this) {
        cachedHandler ?: createExceptionHandler(context)
    }

    fun installHandler(context: Context, critical: Boolean) {
        // This must come before the handler is created; once cached, the handler keeps the flag it
        // was built with, so a later call with a different value does not reach it.
        reportCritical = critical

        val handler = getOrCreateHandler(context)

        // Only replace the default handler when ours is not already installed
        if (threadUncaughtException.getDefaultHandler() != handler) {
            threadUncaughtException.setDefaultHandler(handler)
        }
    }

    companion object {
        private val defaultInstance: ExceptionHandler = ExceptionHandler()

        @JvmStatic
        fun getInstance(): ExceptionHandler = defaultInstance

        fun install(context: Context, critical: Boolean) {
            getInstance().installHandler(context, critical)
        }
    }
}
