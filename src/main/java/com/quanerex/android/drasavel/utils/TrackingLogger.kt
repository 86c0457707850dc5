/*
 * Routes the app's logging through one object to LoggingUtils: plain messages and Throwable
 * reports go out as warnings, while logError and logErrorWithAttributes go out as errors. Each
 * public method forwards to a private helper that makes the LoggingUtils call.
 */
package com.quanerex.android.drasavel.utils

import app.support.LoggingUtils

internal object TrackingLogger {
    private val helper = TrackingLoggerHelper()

    @JvmStatic
    fun logMessage(message: String?) {
        helper.logMessage(message)
    }

    @JvmStatic
    fun logException(message: String?, exception: Throwable?) {
        helper.logException(message, exception)
    }

    fun logError(message: String, exception: Exception) {
        helper.logError(message, exception)
    }

    fun logErrorWithAttributes(message: String, exception: Exception, attributes: Map<String, Any>) {
        helper.logErrorWithAttributes(message, exception, attributes)
    }

    private class TrackingLoggerHelper {
        fun logError(message: String, exception: Exception) {
            LoggingUtils.logError(message, exception)
        }

        fun logErrorWithAttributes(message: String, exception: Exception, attributes: Map<String, Any>) {
            LoggingUtils.logErrorWithAttributes(message, exception, attributes)
        }

        fun logMessage(message: String?) {
            LoggingUtils.logWarning(message!!)
        }

        /**
         * Like logMessage, this throws NullPointerException when either argument is null, because
         * the !! checks run before LoggingUtils is called.
         */
        fun logException(errorMessage: String?, exception: Throwable?) {
            LoggingUtils.logWarningWithThrowable(errorMessage!!, exception!!)
        }
    }
}
