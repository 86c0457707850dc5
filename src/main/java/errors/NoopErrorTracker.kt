/*
 * Meets ErrorReporter without reporting anything: events and errors just print the tracker name to
 * standard output and ignore their arguments.
 */
package errors

class NoopErrorTracker : ErrorReporter {

    private val trackerName = "NoopErrorTracking"

    override fun recordEvent(message: String, attributes: Map<String, Any?>) {
        print("$trackerName addCustomError()")
    }

    override fun recordError(error: Throwable, attributes: Map<String, Any?>) {
        print("$trackerName addCustomError()")
    }
}
