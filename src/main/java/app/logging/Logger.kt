package app.logging

/**
 * Receives the app's log entries.
 */
interface Logger {
    fun log(log: LogEntry)
}
