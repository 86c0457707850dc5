/*
 * Classifies an Error as a tracked error label, first by its internal code and then by its HTTP
 * status code. fromCode wraps a bare code in an Error, so both entry points follow the same rules.
 * Each value string is the label that gets tracked.
 */
package com.quanerex.android.security_two_fa.totpinapp.tracking

import com.quanerex.android.security_two_fa.totpinapp.model.Error

enum class TypeOfError(val value: String) {
    SERVER_ERROR("server_error"),
    NOT_FOUND("not_found"),
    BAD_REQUEST("bad_request"),
    UNAUTHORIZED("unauthorized"),
    UNDEFINED("undefined"),
    FORBIDDEN("forbidden"),
    CHALLENGE_NOT_FOUND("CNF"),
    CHALLENGE_EXPIRED("CE"),
    DIFFERENT_CHALLENGE_USER_ID("DCUI"),
    NOT_ENROLLED_DEVICES("NED"),
    GROUP_ID_NOT_FOUND("GINF"),
    GROUP_ID_DISABLED("GID"),
    NON_PENDING_CHALLENGE("NPC"),
    EXPIRED_VERIFICATION_CODE("EVC");

    companion object {
        /**
         * Builds an Error from the code alone and classifies it through fromError.
         */
        fun fromCode(code: Int?) = fromError(Error("", code, null))
        fun fromError(error: Error?): TypeOfError {
            return when {
                // Internal codes are checked before status codes and must match exactly, case
                // included. An Error with code 404 and internalCode "CE" therefore gives
                // CHALLENGE_EXPIRED, not NOT_FOUND.
                error?.internalCode == CHALLENGE_NOT_FOUND.value -> CHALLENGE_NOT_FOUND
                error?.internalCode == CHALLENGE_EXPIRED.value -> CHALLENGE_EXPIRED
                error?.internalCode == DIFFERENT_CHALLENGE_USER_ID.value -> DIFFERENT_CHALLENGE_USER_ID
                error?.internalCode == NOT_ENROLLED_DEVICES.value -> NOT_ENROLLED_DEVICES
                error?.internalCode == GROUP_ID_NOT_FOUND.value -> GROUP_ID_NOT_FOUND
                error?.internalCode == GROUP_ID_DISABLED.value -> GROUP_ID_DISABLED
                error?.internalCode == NON_PENDING_CHALLENGE.value -> NON_PENDING_CHALLENGE
                error?.internalCode == EXPIRED_VERIFICATION_CODE.value -> EXPIRED_VERIFICATION_CODE
                // Status codes are reached only when no internal code matched. A null error, a
                // null code or an unlisted status such as 502 falls through to UNDEFINED.
                error?.code == 500 -> SERVER_ERROR
                error?.code == 400 -> BAD_REQUEST
                error?.code == 401 -> UNAUTHORIZED
                error?.code == 404 -> NOT_FOUND
                error?.code == 403 -> FORBIDDEN
                else -> UNDEFINED
            }
        }
    }
}
