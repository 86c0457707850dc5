/*
 * Builds a REST service for auth-token requests and posts JSON bodies to it. registerSession must
 * run first: it builds the client for the given endpoint with a pending-request call adapter and a
 * header-stamping interceptor, then stores the service that fetchAuthToken later uses.
 * fetchAuthToken sends non-null JSON as an application/json body, and null JSON returns null
 * without a network call.
 */
package com.quanerex.android.drasavel.authtoken

import app.restclient.bus.PendingRequestAdapterFactory
import com.quanerex.android.drasavel.utils.JsonUtils
import java.io.IOException
import java.util.Date
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import app.singleton.RestClientFactory
import app.tracking.experiments.SessionInfo

/**
 * Retrieves auth tokens from the drasavel endpoint.
 */
class DrasavelAuthTokenRetriever: AuthTokenRetriever {

    /**
     * Set only by registerSession; reading it before that call throws
     * UninitializedPropertyAccessException, as for any unset Kotlin lateinit property.
     */
    private lateinit var mDrasavelAuthTokenService: AuthTokenService

    override fun registerSession(drasaVelTrackeable: SessionInfo, drasavelEndpoint: String) {

        val interceptor = AuthTokenInterceptor(drasaVelTrackeable)

        val singleton = RestClientFactory.newBuilder(drasavelEndpoint)
            .addCallAdapterFactory(PendingRequestAdapterFactory.create())
            .addInterceptor(interceptor)
        val myApi: AuthTokenService = singleton.create(
            AuthTokenService::class.java
        ) as AuthTokenService
        this.mDrasavelAuthTokenService = myApi
    }

    override fun fetchAuthToken(json: String?): AuthTokenRetriever.Response? {
        return buildRequest(json)
    }

    /**
     * Returns the service's response for the wrapped JSON, or null when json is null.
     */
    private fun buildRequest(json: String?): AuthTokenRetriever.Response? {

        val body: RequestBody?

        if(json != null) {
            body = RequestBody.create("application/json".toMediaTypeOrNull(),
                json.toByteArray())

            return mDrasavelAuthTokenService.requestAuthToken(body!!)

        }

        return null
    }

    /**
     * Every request made through the client passes through here and gets session, version and
     * device-time headers before it is sent.
     */
    class AuthTokenInterceptor(private val mTrackeable: SessionInfo) : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val original = chain.request()

            val result = original.newBuilder()

            result.addHeader("X-drasavel-site", getSite())
            result.addHeader("X-drasavel-sdk-version", "0.1")
            result.addHeader("X-public", "true")

            // One reading feeds both time headers, so the formatted date and the millisecond value
            // describe the same instant; the formatted header is left out when formatDate returns
            // null.
            val currentTimestamp = System.currentTimeMillis()

            JsonUtils.formatDate(Date(currentTimestamp))?.let {
                result.addHeader("X-device-timestamp", it)
            }

            result.addHeader("X-device-time", currentTimestamp.toString())
            result.addHeader("Connection", "keep-alive")

            return chain.proceed(result.build())
        }

        /**
         * Falls back to "UNKNOWN" when the session has no site, so the header is always present.
         */
        private fun getSite() = mTrackeable.site ?: "UNKNOWN"
    }

    companion object

}
