/*
 * A log event that holds only a single text message.
 */
package logging2

data class MessageLogEvent(val message: String) : LogEvent
