package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import lordevio.CommandExecuteLogger
import lordevio.CommandLoggers
import lordevio.CommandNotFoundLogger
import lordevio.CommandResultLogger
import webkit.logging.WebkitLoggerConfig

/**
 * The three loggers and the config are looked up on each call, so every one of them must be
 * registered first.
 */
internal object CommandLoggersFactory : (ServiceLocator) -> CommandLoggers {
    override fun invoke(locator: ServiceLocator) = CommandLoggers(
        config = locator.getService(WebkitLoggerConfig::class.java),
        executeLogger = locator.getService(CommandExecuteLogger::class.java),
        resultLogger = locator.getService(CommandResultLogger::class.java),
        notFoundLogger = locator.getService(CommandNotFoundLogger::class.java)
    )
}
