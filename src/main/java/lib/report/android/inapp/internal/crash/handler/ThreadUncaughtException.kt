package lib.report.android.inapp.internal.crash.handler

/**
 * Where the process-wide uncaught exception handler is read and replaced.
 */
interface ThreadUncaughtException {
    fun getDefaultHandler(): Thread.UncaughtExceptionHandler?
    fun setDefaultHandler(handler: Thread.UncaughtExceptionHandler?)
}
