/*
 * Holds a WebkitLoggerConfig and a set of appender and level pairs; addAppender returns the same
 * instance so registrations can be chained.
 */
package logging.config

import com.quanerex.android.mivitra.utils.logger.level.LogLevel
import webkit.logging.WebkitLoggerConfig

class LoggerConfig(
    val config: WebkitLoggerConfig
) {
    /**
     * Entries are data-class values, so adding an equal levels list with the same appender again
     * leaves a single entry.
     */
    val appenders: MutableSet<AppenderWrapper> = mutableSetOf()

    fun addAppender(logLevel: List<LogLevel>, appender: LogAppender): LoggerConfig {
        appenders.add(AppenderWrapper(logLevel, appender))
        return this
    }
}
