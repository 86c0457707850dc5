/*
 * An interceptor that lets each call proceed, offers the response to TraceResponseCache, and
 * returns that same response to the caller; the Factory companion creates instances.
 */
package app.network7

import okhttp3.Interceptor
import okhttp3.Response

internal class TraceInterceptor2 : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        TraceResponseCache.cacheResponse(response)
        return response
    }

    companion object Factory {
        fun createInterceptor(): Interceptor = TraceInterceptor2()
    }
}
