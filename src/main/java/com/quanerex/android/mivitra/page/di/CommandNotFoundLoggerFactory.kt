/*
 * Creates a CommandNotFoundLogger that writes through the WebkitLogger taken from the service
 * locator.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import lordevio.CommandNotFoundLogger
import webkit.logging.WebkitLogger

object CommandNotFoundLoggerFactory : (ServiceLocator) -> CommandNotFoundLogger {
    override fun invoke(factory: ServiceLocator): CommandNotFoundLogger {
        return CommandNotFoundLogger(factory.getService(WebkitLogger::class.java))
    }
}
