/*
 * Holds the three command loggers and decides once, at construction, whether to expose them. When
 * the logger config is disabled, all three properties stay null, so callers must null-check before
 * registering them.
 */
package lordevio

import webkit.logging.WebkitLoggerConfig

// Commands loggers.
// They are only set when logging is enabled, otherwise they are null.
internal class CommandLoggers(webkitLoggerConfig: WebkitLoggerConfig,logCommandExecuteListener: CommandExecuteLogger,
    logCommandResultListener: CommandResultLogger,
    logCommandNotFoundListener: CommandNotFoundLogger) {
    val executeListener: CommandExecuteLogger?
    val resultListener: CommandResultLogger?
    val notFoundListener: CommandNotFoundLogger?

    init {
        // isEnabled is read only here. Toggling the config afterwards does not change these
        // fields.
        if (webkitLoggerConfig.isEnabled) {
            executeListener = logCommandExecuteListener
            resultListener = logCommandResultListener
            notFoundListener = logCommandNotFoundListener
        } else {
            executeListener = null
            resultListener = null
            notFoundListener = null
        }
    }
}
