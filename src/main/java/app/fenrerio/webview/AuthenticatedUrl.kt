/*
 * Pairs a URL with an optional auth token; the mutable Builder collects both values, and build()
 * copies them into a read-only AuthenticatedUrl.
 */
package app.fenrerio.webview

class AuthenticatedUrl private constructor(val url: String, val authToken: String?) {
    data class Builder(
        private var url: String,
        private var authToken: String? = null
    ) {
        fun withAuthToken(authToken: String?) = apply { updateAuthToken(authToken) }

        fun build() = AuthenticatedUrl(url, authToken)

        fun updateAuthToken(authToken: String?) {
            this.authToken = authToken
        }
    }
}
