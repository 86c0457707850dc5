package authheader

/**
 * The Authorization header value for an access token.
 */
class TokenHeader(private val token: String) {

    fun build(): String = "Bearer $token"
}
