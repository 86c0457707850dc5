/*
 * Writes log events to Android's Log under the configured tag, turning each event into text first
 * and dropping blank results.
 */
package weblog

import android.util.Log
import com.quanerex.android.mivitra.utils.logger.level.LogLevel
import logging.config.LogAppender
import logging2.LogEvent
import logging2.MessageLogEvent
import logging2.ThrowableLogEvent
import webkit.logging.WebkitLoggerConfig

class WebkitLogWriter : LogAppender {
    override fun log(logLevel: LogLevel, config: WebkitLoggerConfig, event: LogEvent) {
        val message = formatMessage(event)

        // Unknown event types format to empty text and are dropped here, as are whitespace-only
        // messages.
        if (message.isEmpty() || message.isBlank()) {
            return
        }

        val tag = resolveTag(config)
        // Only VERBOSE and ERROR produce output; any other level writes nothing.
        when (logLevel) {
            LogLevel.VERBOSE -> Log.v(tag, "[$logLevel]: $message")

            LogLevel.ERROR -> Log.e(tag, "[$logLevel]: $message")
        }
    }

    /**
     * A ThrowableLogEvent whose throwable has no message renders as null followed by the separator
     * and the event message.
     */
    fun formatMessage(event: LogEvent) =
        when (event) {
            is MessageLogEvent -> event.message
            is ThrowableLogEvent -> "${event.throwable.message} - ${event.message}"
            else -> ""
        }

    fun resolveTag(config: WebkitLoggerConfig) = config.tag
}
