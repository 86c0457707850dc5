/*
 * Builds a command execute logger that writes through the webkit logger, which is looked up from
 * the locator each time invoke runs.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import lordevio.CommandExecuteLogger
import webkit.logging.WebkitLogger

internal object CommandExecuteLoggerFactory : (ServiceLocator) -> CommandExecuteLogger {
    override fun invoke(locator: ServiceLocator) = CommandExecuteLogger(
        webkitLogger = locator.getService(WebkitLogger::class.java)
    )
}
