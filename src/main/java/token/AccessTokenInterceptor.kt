package token

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Interceptor class to replace a given access_token parameter in the URL (query parameter) with a header instead.
 */
internal class AccessTokenInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var original: Request = chain.request()
        // Keyed on the parameter's presence, so an empty or valueless access_token is moved too.
        if (hasAccessToken(original)) {
            original = moveTokenToHeader(original)
        }
        return chain.proceed(original)
    }

    /**
     * @param original request to check.
     * @return the token from the URL query parameters for access_token or null.
     */
    private fun extractAccessToken(original: Request): String? {
        return original.url.queryParameter(ACCESS_TOKEN_QUERY_PARAMETER)
    }

    /**
     * Remove the original token from the original query parameters and sets it on the 'Authorization' header.
     *
     * @param original request to check.
     * @return the modified request.
     */
    private fun moveTokenToHeader(original: Request): Request {
        val accessToken: String? = extractAccessToken(original)
        // Removes every access_token occurrence; only the first value is put in the header.
        val newURL = original.url.newBuilder().removeAllQueryParameters(
            ACCESS_TOKEN_QUERY_PARAMETER
        ).build()
        // For /a?access_token=abc&x=1 the URL becomes /a?x=1 with header value " Bearer abc".
        // addHeader keeps any existing Authorization header.
        val modifiedRequest = original.newBuilder().url(newURL)
            .addHeader(AUTHORIZATION_HEADER, " Bearer ${accessToken.orEmpty()}")
            .build()
        return modifiedRequest
    }

    /**
     * Checks if a request has the 'access_token' query parameter.
     *
     * @param original request to check.
     * @return true if the parameter is set false otherwise.
     */
    private fun hasAccessToken(original: Request): Boolean {
        return original.url.queryParameterNames.contains(ACCESS_TOKEN_QUERY_PARAMETER)
    }

    companion object {
        const val ACCESS_TOKEN_QUERY_PARAMETER = "access_token"
        private const val AUTHORIZATION_HEADER = "Authorization"
    }
}
