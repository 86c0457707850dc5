/*
 * Turns a message string into a TrackableException, as an extension or a plain function.
 */
package drarolio

import com.quanerex.android.commons.crashtracking.TrackableException

fun String.toTrackableException() = TrackableException(this)

@JvmName("toTrackableExceptionOf")
fun toTrackableException(message: String) = message.toTrackableException()
