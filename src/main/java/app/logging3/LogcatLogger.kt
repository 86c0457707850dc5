/*
 * Turns a log event into text and writes it to Android logcat under the tag taken from the config.
 * log asks messageOf for the text, drops it if blank, then picks Log.v or Log.e by level.
 */
package app.logging3

import android.util.Log
import com.quanerex.android.mivitra.utils.logger.level.LogLevel
import logging.config.LogAppender
import logging2.LogEvent
import logging2.MessageLogEvent
import logging2.ThrowableLogEvent
import webkit.logging.WebkitLoggerConfig

internal class LogcatLogger : LogAppender {

    override fun log(logLevel: LogLevel, config: WebkitLoggerConfig,event: LogEvent) {

        val message = messageOf(event)

        // Empty or whitespace-only text is dropped, including the "" that messageOf returns for
        // event types it does not match.
        if (message.isNotEmpty() && message.isNotBlank()) {
            val tag = tagFor(config)
            when (logLevel) {
                LogLevel.VERBOSE -> Log.v(tag, message)

                LogLevel.ERROR -> Log.e(tag, message)
            }
        }
    }

    /**
     * A throwable event joins both messages; a throwable message "timeout" with message "fetch"
     * gives "timeout - fetch".
     */
    fun messageOf(event: LogEvent): String = when (event) {
        is MessageLogEvent -> {
            event.message
        }
        is ThrowableLogEvent -> {
            "${event.throwable.message} - ${event.message}"
        }
        else -> ""
    }

    fun tagFor(config: WebkitLoggerConfig): String = config.tag
}
