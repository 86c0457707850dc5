package com.quanerex.android.mivitra.utils

/**
 * Sealed class which defines the possible outcomes of a function invocation.
 */
sealed class Outcome<out S> {

    val isSuccess: Boolean
        get() = this is Success

    data class Success<out S>(val result: S) : Outcome<S>()
    /**
     * Failure is sealed, so Internal is its only subtype and when-branches stay exhaustive.
     */
    sealed class Failure<out S>(open val error: Throwable) : Outcome<S>() {
        data class Internal<out S>(override val error: Throwable) : Failure<S>(error)
    }

    companion object
}
