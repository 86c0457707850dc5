/*
 * An outcome holder whose content and error are both null by default. Success sets only content,
 * Failure sets only error, and Empty leaves both null.
 */
package app.twofa.api

import com.quanerex.android.security_two_fa.totpinapp.model.Error

open class Result2<T>(
    open val content: T? = null,
    open val error: Error? = null
) {

    class Empty<T> : Result2<T>()

    data class Success<T>(override val content: T) : Result2<T>()

    data class Failure<T>(override val error: Error?) : Result2<T>()
}
