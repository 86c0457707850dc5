/*
 * Delegates to Thread's static default handler, which every thread without its own handler shares,
 * so a set here replaces it process-wide.
 */
package lib.report.android.inapp.internal.crash.handler.thread

import lib.report.android.inapp.internal.crash.handler.ThreadUncaughtException

/**
 * The JVM's own default handler of Thread.
 */
object DefaultThreadUncaughtException : ThreadUncaughtException {
    override fun getDefaultHandler(): Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun setDefaultHandler(handler: Thread.UncaughtExceptionHandler?) {
        Thread.setDefaultUncaughtExceptionHandler(handler)
    }
}
