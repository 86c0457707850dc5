/*
 * Bundles the logger config with the execute, result and not-found listeners into one
 * CommandLoggers, each fetched from the locator when invoke runs.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import lordevio.CommandExecuteLogger
import lordevio.CommandLoggers
import lordevio.CommandNotFoundLogger
import lordevio.CommandResultLogger
import webkit.logging.WebkitLoggerConfig

internal object CommandLoggersFactory : (ServiceLocator) -> CommandLoggers {
    /**
     * All four lookups happen on every call, so each of these types must already be available in
     * the locator.
     */
    override fun invoke(locator: ServiceLocator) = CommandLoggers(
        webkitLoggerConfig = locator.getService(WebkitLoggerConfig::class.java),
        logCommandExecuteListener = locator.getService(CommandExecuteLogger::class.java),
        logCommandResultListener = locator.getService(CommandResultLogger::class.java),
        logCommandNotFoundListener = locator.getService(CommandNotFoundLogger::class.java)
    )
}
