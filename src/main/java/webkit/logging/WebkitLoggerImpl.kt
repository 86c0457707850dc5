package webkit.logging

import com.quanerex.android.mivitra.utils.logger.level.LogLevel
import logging.config.LoggerConfig
import logging2.LogEvent
import logging2.MessageLogEvent
import logging2.ThrowableLogEvent

class WebkitLoggerImpl(
    private val appenderProvider: LoggerConfig,
): WebkitLogger {
    override fun logVerbose(message: String) {
        // The flag is read on every call, not cached, so changing config.isEnabled takes effect on
        // the next message.
        if (appenderProvider.config.isEnabled.not()) return
        MessageLogEvent(message) dispatchTo LogLevel.VERBOSE
    }

    override fun logError(message: String) {
        if (appenderProvider.config.isEnabled.not()) return
        MessageLogEvent(message) dispatchTo LogLevel.ERROR
    }

    override fun logErrorWithThrowable(throwable: Throwable, message: String) {
        if (appenderProvider.config.isEnabled.not()) return
        ThrowableLogEvent(throwable, message) dispatchTo LogLevel.ERROR
    }

    /**
     * Notify each current appender about the log event
     * @receiver Log event which needs to be logged
     * @param level Log level which is going to be logged
     */
    private infix fun LogEvent.dispatchTo(level: LogLevel) {
        // An appender gets the event only if its levels include this level. If no appender
        // matches, the event is dropped without notice.
        appenderProvider.appenders
            .filter { it.levels.contains(level) }
            .forEach { it.appender.log(level, appenderProvider.config, this) }
    }
}
