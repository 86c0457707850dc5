package network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The last interceptor of the user blocker's client: the response goes back to the call as the
 * server gave it, failures included, which the callers tell apart themselves.
 */
internal class ResponseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
