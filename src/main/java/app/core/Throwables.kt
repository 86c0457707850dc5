/*
 * Renders a throwable's stack trace as a string, and adds a suppressed exception only when it is a
 * different object.
 */
package app.core

import java.io.PrintWriter
import java.io.StringWriter

fun stackTraceToString(e: Throwable): String = StringWriter().also {
    val writer = PrintWriter(it)
    e.printStackTrace(writer)
    writer.flush()
}.toString()

fun addSuppressed(e: Throwable, exception: Throwable) {
    if (e !== exception) {
        e.addSuppressed(exception)
    }
}
