package com.quanerex.android.login

/**
 * Holds information for standard authorization.
 */
data class AuthorizationInformation(private val type: String, private val token: String) {
    /**
     * @return standard authorization token for current request
     */
    fun getAccessToken(): String {
        // Type and token are private and reachable only through these getters.
        return token
    }

    /**
     * @return standard authorization type
     */
    fun getAuthType(): String {
        return type
    }
}
