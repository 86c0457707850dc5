/*
 * Static, Java-callable wrappers that send errors to the configured error reporter and warnings to
 * the configured logger, both read from AppConfigHolder at each call.
 */
package app.support

import appconfig.AppConfigHolder
import app.logging.LogEntry
import com.quanerex.android.app_monitoring.core.services.logs.LogSeverityLevel

object LoggingUtils {

    @JvmStatic
    fun logError(message: String, exception: Exception) {
        // The message becomes a new Throwable with the exception as its cause, reported with an
        // empty attribute map.
        AppConfigHolder.errorReporter.recordError(Throwable(message, exception), emptyMap())
    }

    @JvmStatic
    fun logErrorWithAttributes(
        message: String,
        exception: Exception,
        attributes: Map<String, Any>
    ) {
        AppConfigHolder.errorReporter.recordError(Throwable(message, exception), attributes)
    }

    @JvmStatic
    fun logWarning(message: String) {
        AppConfigHolder.logger.log(LogEntry(LogSeverityLevel.WARN, message))
    }

    @JvmStatic
    fun logWarningWithThrowable(message: String, throwable: Throwable) {
        AppConfigHolder.logger.log(LogEntry(LogSeverityLevel.WARN, message, throwable))
    }
}
