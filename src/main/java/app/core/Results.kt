@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

/**
 * Returns the failure value of a [Result] holding the [exception] specified.
 */
fun failure(exception: Throwable): Any =
    Result.Failure(exception)

/**
 * Throws the held exception if this is a failure value.
 */
fun Any?.throwOnFailure() {
    // Only a Result.Failure throws; any other value, null included, returns normally.
    if (this is Result.Failure) throw exception
}
