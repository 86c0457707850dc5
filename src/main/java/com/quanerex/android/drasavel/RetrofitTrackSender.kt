package com.quanerex.android.drasavel

import app.restclient.bus.PendingRequestAdapterFactory
import com.quanerex.android.drasavel.storage.AuthTokenManager
import com.quanerex.android.drasavel.utils.JsonUtils
import java.util.Date
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import app.singleton.RestClientFactory
import app.tracking.experiments.SessionInfo
import app.tracking.experiments.TrackCompressor

/**
 * [TrackSender] implementation that sends compressed tracks to the DRASAVEL endpoint.
 */
internal open class RetrofitTrackSender : TrackSender {

    /**
     * The track service for making the HTTP calls.
     */
    private lateinit var drasavelTrackService: TrackService

    /**
     * Compresses the payload and posts it to the mobile tracks or event endpoint.
     * Returns null when the payload can't be encoded.
     */
    private fun sendRequest(requestBody: String?, isMobile: Boolean): TrackSender.Response? {
        // A payload that can't be encoded makes no request, and the caller gets null.
        val payloadBytes = payloadCodec.toUtf8Bytes(requestBody) ?: return null
        val compressedPayload = payloadCodec.compress(payloadBytes)
        // When compression returns null, the call is still made, with a null body.
        val body: RequestBody? = compressedPayload?.let {
            RequestBody.create("application/json".toMediaTypeOrNull(), it)
        }
        return if (isMobile) {
            drasavelTrackService.sendMobileTracks(body)
        } else {
            drasavelTrackService.event(body)
        }
    }
    /**
     * Track payload compressor.
     */
    private val payloadCodec = TrackCompressor()
    /**
     * Interceptor for adding headers to the HTTP requests.
     */
    class HeadersInterceptor(private val mTrackeable: SessionInfo) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            val newRequestBuilder = request.newBuilder()

            // Added to every request through this service, matching the compressed bodies built in
            // sendRequest.
            newRequestBuilder.addHeader("Content-Encoding", "gzip")
            newRequestBuilder.addHeader("X-drasavel-site", site)
            newRequestBuilder.addHeader("X-drasavel-sdk-version", "0.1")

            // One clock reading feeds both time headers so they agree.
            val currentTime = System.currentTimeMillis()

            JsonUtils.formatDate(Date(currentTime))?.let {
                newRequestBuilder.addHeader("X-device-timestamp", it)
            }
            newRequestBuilder.addHeader("X-device-time", currentTime.toString())

            // The auth headers are sent only when a non-empty token exists. Otherwise the request
            // goes without them.
            val token = AuthTokenManager.obtainInstance().getToken()
            if (!token.isNullOrEmpty()) {
                newRequestBuilder.addHeader("X-Auth-Method", "drasavel")
                newRequestBuilder.addHeader("Authorization", "Bearer $token")
            }

            return chain.proceed(newRequestBuilder.build())
        }

        // Falls back to "UNKNOWN" so the site header is always present.
        private val site: String
            get() = if (mTrackeable.site != null) mTrackeable.site else "UNKNOWN"
    }
    /**
     * Builds the track service for the given endpoint, adding headers taken from the [SessionInfo].
     * @param drasaVelTrackeable The [SessionInfo] used for the request headers.
     * @param drasavelEndpoint The base URL of the service.
     */
    override fun trackEvent(drasaVelTrackeable: SessionInfo, drasavelEndpoint: String) {
        // Must run before sendRecords or flushRecords, which use this lateinit service. Each call
        // replaces the service for the new endpoint.
        drasavelTrackService = RestClientFactory.newBuilder(drasavelEndpoint)
            .addCallAdapterFactory(PendingRequestAdapterFactory.create())
            .addInterceptor(HeadersInterceptor(drasaVelTrackeable))
            .create(TrackService::class.java)
    }
    /**
     * Sends records to the server.
     * @param requestBody The request body as a [String].
     * @return A [TrackSender.Response] indicating the result of the operation, or null if nothing was sent.
     */
    override fun sendRecords(requestBody: String?): TrackSender.Response? {
        // Goes to the event endpoint.
        return sendRequest(requestBody, false)
    }
    /**
     * Flushes records to the server.
     * @param requestBody The request body as a [String].
     * @return A [TrackSender.Response] indicating the result of the operation, or null if nothing was sent.
     */
    override fun flushRecords(requestBody: String?): TrackSender.Response? {
        // Goes to the mobile tracks endpoint.
        return sendRequest(requestBody, true)
    }

    companion object {
    }
}
