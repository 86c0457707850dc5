/*
 * Defines the three URL validation failures and turns each one into an ErrorCodeContext with a
 * fixed code and detail message. Every entry builds its result through the shared create helper,
 * so all of them carry the same owner value.
 */
package com.quanerex.android.mivitra.component.navigation.validator

import support.ErrorCodeContext

enum class WebkitUrlValidatorError {
    EMPTY_URL_ERROR {
        override fun result(): ErrorCodeContext = create(
            errorValue = "04",
            detail = "The url that was attempted to load is empty."
        )
    },

    INVALID_URL_ERROR {
        override fun result(): ErrorCodeContext = create(
            errorValue = "05",
            detail = "The 'url' value is not supported."
        )
    },

    UNAUTHORIZED_URL_ERROR {
        override fun result(): ErrorCodeContext = create(
            errorValue = "06",
            detail = "The url that was attempted to load is not authorized."
        )
    };

    /**
     * Each constant supplies its own body, and create constructs a new ErrorCodeContext on every
     * call rather than returning a cached one.
     */
    abstract fun result(): ErrorCodeContext

    companion object {

        private const val TEAM_OWNER = "DFW"

        fun create(
            errorValue: String,
            detail: String
        ): ErrorCodeContext {
            return ErrorCodeContext(
                owner = TEAM_OWNER,
                errorValue = errorValue,
                detail = detail
            )
        }
    }
}
