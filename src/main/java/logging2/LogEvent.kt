/*
 * Marker type for events passed to log appenders that carries no members.
 */
package logging2

interface LogEvent
