package com.quanerex.android.mivitra.component.config

import com.quanerex.android.mivitra.utils.logger.level.LogLevel
import logging.config.LoggerConfig
import webkit.logging.WebkitLogger
import webkit.logging.WebkitLoggerConfig
import webkit.logging.WebkitLoggerImpl
import weblog.WebkitLogWriter

class WebkitComponentLogging {
    // region private attributes
    private val logLevels = listOf(LogLevel.VERBOSE, LogLevel.ERROR)
    private val loggerConfig: WebkitLoggerConfig =
        WebkitLoggerConfig(
            tag = "WebkitComponentLogger",
        )
    /**
     * Declared after loggerConfig because initializers run top to bottom.
     */
    private val loggerManager: LoggerConfig = LoggerConfig(this.loggerConfig)
    val logger: WebkitLogger
    // endregion

    /**
     * Logger getter for external use
     *
     * @return WebkitLogger
     */
    @JvmName("getWebkitLogger")
    fun getLogger(): WebkitLogger = logger

    /**
     * Logging config
     *
     * Enable or disable logging by setting loggingEnable
     *
     * @param loggingEnable Boolean
     */
    fun setLoggingEnabled(loggingEnable: Boolean) {
        // Changes the flag on the config given to loggerManager; no appender or logger is rebuilt
        // here.
        loggerConfig.isEnabled = loggingEnable
    }

    companion object Factory

    // region init
    init {
        // The writer is attached only for VERBOSE and ERROR, before the logger is built from the
        // manager.
        loggerManager.addAppender(logLevels, WebkitLogWriter())
        logger = WebkitLoggerImpl(loggerManager)
    }
    // endregion
}
