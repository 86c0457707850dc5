/*
 * Pairs a log appender with the log levels it is registered for, forming one entry in
 * LoggerConfig's appender set.
 */
package logging.config

import com.quanerex.android.mivitra.utils.logger.level.LogLevel

data class AppenderWrapper(val levels: List<LogLevel>, val appender: LogAppender)
