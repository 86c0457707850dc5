package com.quanerex.android.login.error

import com.quanerex.android.commons.crashtracking.TrackableException
import java.io.Serializable

/**
 * Configuration of the error screen.
 */
class ErrorConfig private constructor(
        val screenName: String?,
        val exceptionType: String?,
        val errorValue: String?,
        val ownerId: String,
) : Serializable {

    /**
     * Builder for [ErrorConfig], which allows to set the screen name and the exception type.
     */
    class Builder(
            private var screenName: String? = null,
            private var exceptionType: String? = null,
    ) {

        /**
         * Sets the screen name.
         * @param screenName
         */
        fun setScreenName(screenName: String): Builder {
            this.screenName = screenName
            return this
        }

        /**
         * Sets the exception type.
         * @param exceptionType
         */
        fun setExceptionType(exceptionType: String): Builder {
            this.exceptionType = exceptionType
            return this
        }

        /**
         * Only "server", "resource_not_found" and "conflict" map to a code. Any other type gives
         * null, so ErrorActivity shows its default screen.
         */
        private fun resolveErrorCode(): String? {
            return when (exceptionType) {
                "server" -> RequestExceptionCode.SERVER_CODE.code
                "resource_not_found" -> RequestExceptionCode.RESOURCE_NOT_FOUND_CODE.code
                "conflict" -> RequestExceptionCode.CONFLICT_CODE.code
                else -> null
            }
        }

        /**
         * Builds the [ErrorConfig]; throws a [TrackableException] when no exception type was set.
         */
        fun build(): ErrorConfig {
            // Checked first, so every built config carries a non-null exception type.
            exceptionType ?: throw TrackableException("Login: exception type could not be null")
            val errorCode: String? = resolveErrorCode()
            // The owner id is always "LGN"; the screen name may still be null.
            return ErrorConfig(screenName, exceptionType, errorCode, "LGN")
        }

        companion object
    }
}
