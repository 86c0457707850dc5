/*
 * Holds an optional error code and description for an error screen.
 */
package app.callbacks

data class ErrorScreenInfo(val code: String?, val description: String?)
