package lib.report.android.inapp.internal.crash.handler

/**
 * Records the crash as a pending report; a critical app shows the alert at once, others on the
 * next return to the foreground. The previous handler still runs afterwards.
 */
class CrashExceptionHandler(
    private val repository: ReportRepository,
    private val previousHandler: Thread.UncaughtExceptionHandler?,
    private val critical: Boolean,
    private val onCriticalCrash: () -> Unit
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        repository.savePendingReport(throwable)
        if (critical) {
            onCriticalCrash()
        }
        previousHandler?.uncaughtException(thread, throwable)
    }
}
