/*
 * Wraps the locator's WebkitLoggerConfig in a LoggerConfig, which WebkitLoggerFactory then reads
 * to build the WebkitLogger implementation.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import logging.config.LoggerConfig
import webkit.logging.WebkitLoggerConfig

object LoggerConfigFactory : (ServiceLocator) -> LoggerConfig {
    override fun invoke(factory: ServiceLocator): LoggerConfig {
        return LoggerConfig(factory.getService(WebkitLoggerConfig::class.java))
    }
}
