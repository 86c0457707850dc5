/*
 * Log record holding a severity, a message, an optional throwable and a map of attributes. Four
 * constructors cover each mix of throwable and attributes. A missing throwable becomes null and
 * missing attributes become an empty map, so the attributes are never null. All fields are private
 * and read-only, and the class defines no getters.
 */
package app.logging

import com.quanerex.android.app_monitoring.core.services.logs.LogSeverityLevel

public class LogEntry {
    private val severity: LogSeverityLevel
    private val message: String
    /**
     * Null only when the entry is built through a constructor without a throwable parameter.
     */
    private val throwable: Throwable?
    private val attributes: Map<String, Any?>

    public constructor(severity: LogSeverityLevel, message: String) {
        this.severity = severity
        this.message = message
        this.throwable = null
        this.attributes = emptyMap()
    }

    public constructor(severity: LogSeverityLevel, message: String, throwable: Throwable) {
        this.severity = severity
        this.message = message
        this.throwable = throwable
        this.attributes = emptyMap()
    }

    public constructor(severity: LogSeverityLevel, message: String, attributes: Map<String, Any?>) {
        this.severity = severity
        this.message = message
        this.throwable = null
        this.attributes = attributes
    }

    public constructor(
        severity: LogSeverityLevel,
        message: String,
        throwable: Throwable,
        attributes: Map<String, Any?>
    ) {
        this.severity = severity
        this.message = message
        this.throwable = throwable
        this.attributes = attributes
    }
}
