/*
 * Provides the WebkitLogger interface as a WebkitLoggerImpl built from the locator's LoggerConfig,
 * which LoggerConfigFactory derives from WebkitLoggerConfig.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import logging.config.LoggerConfig
import webkit.logging.WebkitLogger
import webkit.logging.WebkitLoggerImpl

object WebkitLoggerFactory : (ServiceLocator) -> WebkitLogger {
    override fun invoke(factory: ServiceLocator): WebkitLogger {
        return WebkitLoggerImpl(factory.getService(LoggerConfig::class.java));
    }
}
