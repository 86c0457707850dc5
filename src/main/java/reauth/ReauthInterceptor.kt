/*
 * Adds reauthentication headers to outgoing OkHttp requests, but only to those carrying a
 * Subscribe tag; untagged requests pass through unchanged. Headers come from
 * ReauthInterceptorBase, and create returns a new instance each call.
 */
package reauth

import app.annotations.Subscribe
import okhttp3.Interceptor
import okhttp3.Response

class ReauthInterceptor : Interceptor, ReauthInterceptorBase() {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Only requests tagged for reauthentication get the extra headers
        request.tag(Subscribe::class.java) ?: return chain.proceed(request)

        val reauthenticatedRequest = addReauthHeaders(request)

        return chain.proceed(reauthenticatedRequest)
    }

    companion object {
        fun create(): Interceptor = ReauthInterceptor()
    }
}
