/*
 * Receives each log event with its level and the webkit logger configuration used to write it.
 */
package logging.config

import com.quanerex.android.mivitra.utils.logger.level.LogLevel
import logging2.LogEvent
import webkit.logging.WebkitLoggerConfig

interface LogAppender {
    fun log(logLevel: LogLevel, config: WebkitLoggerConfig, event: LogEvent)
}
