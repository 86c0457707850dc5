/*
 * A logger whose implementers supply only verbose, error and throwable logging; every other method
 * is a default that forwards to one of these three, with log and info going to verbose and warn
 * and error going to logError.
 */
package webkit.logging

interface WebkitLogger {
    fun logVerbose(message: String)

    fun logError(message: String)

    fun logErrorWithThrowable(throwable: Throwable, message: String)

    fun log(message: String) = logVerbose(message)

    fun info(message: String) = logVerbose(message)

    fun warn(message: String) = logError(message)

    fun error(message: String) = logError(message)

    fun logError(throwable: Throwable, message: String) = logErrorWithThrowable(throwable, message)
}
