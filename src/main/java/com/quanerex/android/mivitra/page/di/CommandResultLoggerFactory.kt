/*
 * Creates a CommandResultLogger that writes through the WebkitLogger taken from the service
 * locator.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import lordevio.CommandResultLogger
import webkit.logging.WebkitLogger

object CommandResultLoggerFactory : (ServiceLocator) -> CommandResultLogger {
    override fun invoke(factory: ServiceLocator): CommandResultLogger {
        return CommandResultLogger(factory.getService(WebkitLogger::class.java))
    }
}
