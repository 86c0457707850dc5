package com.quanerex.android.login.error

/**
 * The error codes that the login's error screen shows for a failed request's type.
 */
enum class RequestExceptionCode(val code: String) {
    SERVER_CODE("500"),
    RESOURCE_NOT_FOUND_CODE("404"),
    CONFLICT_CODE("409")
}
