/*
 * Stores one pending crash as a stack trace string in private shared preferences, and a new save
 * replaces the old one.
 */
package lib.report.android.inapp.internal.crash.handler

import android.content.Context

/**
 * Keeps the last crash that has not been reported yet, across process restarts.
 */
class ReportRepository(context: Context) {

    /**
     * Uses the application context, so the repository never holds on to an activity.
     */
    private val preferences =
        context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun savePendingReport(throwable: Throwable) {
        // commit writes synchronously, so the trace is stored before the crash handler passes
        // control on, while clearing uses the asynchronous apply.
        preferences.edit()
            .putString(KEY_PENDING, throwable.stackTraceToString())
            .commit()
    }

    fun pendingReport(): String? = preferences.getString(KEY_PENDING, null)

    fun hasPendingReport(): Boolean = pendingReport() != null

    fun clearPendingReport() {
        preferences.edit().remove(KEY_PENDING).apply()
    }

    private companion object {
        const val PREFERENCES = "in_app_report"
        const val KEY_PENDING = "pending_crash"
    }
}
