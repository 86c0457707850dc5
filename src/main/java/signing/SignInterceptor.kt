/*
 * Signs outgoing OkHttp requests with up to two signatures before they are sent. intercept passes
 * each request to signIfNeeded, which checks the configuration flags and the path, optionally
 * reads the body and starts a metrics trace. signRequest then builds each canonical signable
 * string with buildSignatureStrings, signs it through CryptoProvider and adds the resulting
 * headers. HTTP signing uses the plain sign use case over the base headers, while device signing
 * uses the seed-based use case with the signature key over the sign-data headers plus the device
 * id. A failure is reported through reportSigningError, and the request goes on unsigned unless
 * the other half of a double sign succeeded.
 */
package signing

import android.text.TextUtils
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.commons.logging.Log
import com.quanerex.android.metrics.MetricsSession
import com.quanerex.android.metrics.TraceRegistry
import crypto.keys.SignableData
import com.quanerex.android.mobile_cryptography.core.domain.result.CryptoResult as SignResult
import crypto2.CryptoProvider
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * Keeps no mutable state of its own; signConfiguration is read again on every request, for flags,
 * header lists and path regexes alike.
 */
class SignInterceptor(private val signConfiguration: NetworkSigningConfig) : Interceptor {

    companion object {
        private const val EMPTY_STRING = ""
        private const val METRICS_KEY_INCLUDE_BODY = "include_body"
        private const val METRICS_PATH_KEY = "path"
        private const val METRICS_TRACE_NAME_HTTP_SIGN = "crypto_sign"
        private const val METRICS_TRACE_NAME_DEVICE_SIGN = "crypto_device_sign"
        private const val METRICS_TRACE_NAME_DOUBLE_SIGN = "crypto_double_sign"
        private const val LOGGER_TAG = "RestClient"

        private const val ALGORITHM_PARAM = "algorithm"
        private const val ALGORITHM_VALUE = "HMAC-SHA256"
        private const val VERSION_PARAM = "version"
        private const val VERSION_VALUE = "1"
        private const val HEADERS_PARAM = "headers"
        private const val INCLUDE_BODY_PARAM = "include_body"
        private const val SIGNATURE_PARAM = "Signature"

        private const val SIGNATURE_HEADER = "Signature"
        /**
         * Resolves to "ds-Signature" and is used only when both signatures are applied; a
         * device-only signature goes in the plain Signature header instead.
         */
        private const val DS_SIGNATURE_HEADER = "ds-$SIGNATURE_HEADER"
        private const val HTTP_SIGN_HEADER_MASK = "request-target"
        private const val CREATED_HEADER = "created"
        private const val DEVICE_ID_HEADER = "X-Device-Id"

        private const val WHITESPACE_STRING = " "
        private const val UNABLE_TO_SIGN_MESSAGE = "Unable to sign"
        private const val UNABLE_TO_SIGN_REQUEST_MESSAGE = "Unable to sign request"
        /**
         * Divisor that turns System.currentTimeMillis() into whole epoch seconds for the created
         * value.
         */
        private const val MILLIS = 1000L

        private const val METADATA_USED_HEADERS = "used_headers"
        private const val METADATA_HAS_BODY = "has_body"
        private const val METADATA_COULD_NOT_SIGN_KEY = "sign_feature"
        private const val METADATA_DEVICE_SIGNABLE_DATA_HTTP_SIGN = "Device Sign - Http Sign"
        private const val METADATA_DEVICE_SIGNABLE_DATA = "Device Sign"
        private const val METADATA_HTTP_SIGNABLE_DATA = "Http Sign"
        private const val METADATA_PATH_KEY = "path"
        private const val METADATA_METHOD_KEY = "method"
        private const val METADATA_EXCEPTION_MESSAGE_KEY = "error_message"
        private const val METADATA_STACK_TRACE_KEY = "stack_trace"
        private const val METADATA_STACK_TRACE_NOT_AVAILABLE = "No stacktrace available"
    }

    /**
     * Exceptions raised inside signIfNeeded's try block are caught there, so the chain still
     * proceeds, with the original request if signing failed.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(signIfNeeded(chain.request()))
    }

    /**
     * HTTP signing needs both isSignEnabled and isSignatureRequired; if neither mode is active, or
     * the path is excluded, the request is returned untouched.
     */
    fun signIfNeeded(request: Request): Request {
        val signKey = signConfiguration.signatureKey
        val signHeader = signConfiguration.signatureHeader
        val shouldHttpSign = isSigningEnabled()
        // The configured signature header value is passed on as the device id, so device signing
        // needs the device-sign flag plus a non-blank key and a non-blank header value.
        val shouldDeviceSign = shouldSign(signKey, signHeader)
        if (!(shouldHttpSign || shouldDeviceSign)) {
            return request
        }
        // Declared outside try so finally can stop it; it stays null when metrics are off or
        // startTrace fails, and also on the early return for an excluded path.
        var trace: MetricsSession? = null
        return try {
            val path = request.url.toUrl().path
            if (!isPathSignable(path)) {
                return request
            }
            if (signConfiguration.isMetricsSignEnabled) {
                trace = startTrace(shouldDeviceSign, shouldHttpSign)
            }
            // The body is read only when the configuration asks for it and the request has one, so
            // a bodyless request signs with include_body=false even when isIncludeBody is set.
            val includeBody = signConfiguration.isIncludeBody && request.body != null
            val bodyString = if (includeBody) request.body.readBodyOrNull() else null
            if (trace != null) {
                trace!!.listener.setAttribute(METRICS_KEY_INCLUDE_BODY, includeBody.toString())
                trace!!.listener.setAttribute(METRICS_PATH_KEY, request.url.encodedPath)
            }
            signRequest(request, includeBody, bodyString, shouldDeviceSign, shouldHttpSign, signKey, signHeader)
        } catch (e: Exception) {
            reportSigningError(e.message, e.stackTraceToString(), null, null, request, shouldDeviceSign, shouldHttpSign)
            request
        } finally {
            trace?.stop()
        }
    }

    fun RequestBody?.readBodyOrNull(): String? {
        return this?.readBody()
    }

    /**
     * Picks the trace name from the active modes: double sign when both are on, device sign when
     * only device is on, otherwise HTTP sign. If the trace cannot be created or started, a warning
     * is logged and null is returned so signing still runs.
     */
    fun startTrace(shouldDeviceSign: Boolean, shouldHttpSign: Boolean): MetricsSession? {
        return try {
            TraceRegistry.createTrace(
                when {
                    shouldDeviceSign && shouldHttpSign -> METRICS_TRACE_NAME_DOUBLE_SIGN
                    shouldDeviceSign -> METRICS_TRACE_NAME_DEVICE_SIGN
                    else -> METRICS_TRACE_NAME_HTTP_SIGN
                },
            ).also { it.start() }
        } catch (e: Exception) {
            Log.warning(LOGGER_TAG, "Unable to create trace, transaction won't be affected")
            null
        }
    }

    @Suppress("LongParameterList")
    fun signRequest(
        request: Request,
        includeBody: Boolean,
        body: String?,
        shouldDeviceSign: Boolean,
        shouldHttpSign: Boolean,
        signKey: String?,
        deviceId: String?,
    ): Request {
        // Target and timestamp are computed once here so both signatures of a double sign cover
        // identical values.
        val requestTarget = buildRequestTarget(request)
        val createdTimestamp = currentTimestamp()

        // signWithSelected handles the single-mode cases; exactly one flag is true there, because
        // signIfNeeded returns early when both are false.
        return if (shouldHttpSign && shouldDeviceSign) {
            signWithHttpAndDevice(
                request,
                includeBody,
                body,
                deviceId,
                requestTarget,
                createdTimestamp,
                signKey,
            )
        } else {
            signWithSelected(
                request,
                includeBody,
                body,
                shouldDeviceSign,
                deviceId,
                requestTarget,
                createdTimestamp,
                signKey,
                shouldHttpSign,
            )
        }
    }

    @Suppress("LongParameterList")
    fun signWithHttpAndDevice(
        request: Request,
        includeBody: Boolean,
        body: String?,
        deviceId: String?,
        requestTarget: String,
        created: String,
        signKey: String?,
    ): Request {
        // The HTTP string uses baseHeaders without a device id; the device string below uses
        // signDataHeaders and appends x-device-id.
        val (httpSignableData, httpUsedHeaders) = buildSignatureStrings(
            request,
            includeBody,
            body,
            shouldDeviceSign = false,
            deviceId,
            requestTarget,
            created,
        )
        val (deviceSignableData, deviceUsedHeaders) = buildSignatureStrings(
            request,
            includeBody,
            body,
            shouldDeviceSign = true,
            deviceId,
            requestTarget,
            created,
        )

        // Both signatures are computed before either result is checked, so a failure in one does
        // not stop the other from being attempted.
        val httpSignResult = CryptoProvider.signUseCase.sign(SignableData(httpSignableData))
        val deviceSignResult = CryptoProvider.signWithSeedUseCase.sign(
            SignableData(deviceSignableData),
            signKey.orEmpty(),
        )

        return applySignatureHeaders(
            request,
            requestTarget,
            created,
            includeBody,
            deviceId,
            httpSignResult,
            deviceSignResult,
            httpUsedHeaders,
            deviceUsedHeaders,
        )
    }

    @Suppress("LongParameterList")
    fun signWithSelected(
        request: Request,
        includeBody: Boolean,
        body: String?,
        shouldDeviceSign: Boolean,
        deviceId: String?,
        requestTarget: String,
        created: String,
        signKey: String?,
        shouldHttpSign: Boolean,
    ): Request {
        val (signableData, usedHeaders) = buildSignatureStrings(
            request,
            includeBody,
            body,
            shouldDeviceSign,
            deviceId,
            requestTarget,
            created,
        )

        // Device mode signs with the seed-based use case and the signature key, a null key
        // becoming an empty string; HTTP mode needs no key.
        val result: SignResult<String> = if (shouldDeviceSign) {
            CryptoProvider.signWithSeedUseCase.sign(
                SignableData(signableData),
                signKey.orEmpty(),
            )
        } else {
            CryptoProvider.signUseCase.sign(SignableData(signableData))
        }

        return applySignResult(
            request,
            requestTarget,
            created,
            includeBody,
            shouldDeviceSign,
            shouldHttpSign,
            deviceId,
            result,
            usedHeaders,
        )
    }

    @Suppress("LongParameterList")
    fun applySignResult(
        request: Request,
        requestTarget: String,
        created: String,
        includeBody: Boolean,
        shouldDeviceSign: Boolean,
        shouldHttpSign: Boolean,
        deviceId: String?,
        result: SignResult<String>,
        usedHeaders: String,
    ): Request {
        // On success the original request is copied with new headers; on failure it is reported
        // and returned as it was.
        return when (result) {
            is SignResult.Success -> {
                val signatureHeader = buildSignatureHeader(result.value, usedHeaders, includeBody, shouldDeviceSign)
                // Headers are added, not replaced, so any request-target, created or Signature
                // header already on the request stays beside the new ones.
                request.newBuilder()
                    .addHeader(HTTP_SIGN_HEADER_MASK, requestTarget)
                    .addHeader(CREATED_HEADER, created)
                    .addHeader(SIGNATURE_HEADER, signatureHeader)
                    .also { if (shouldDeviceSign) it.addHeader(DEVICE_ID_HEADER, deviceId.orEmpty()) }
                    .build()
            }
            is SignResult.Failure -> {
                val error = result.error
                reportSigningError(
                    error?.message,
                    error?.stackTraceToString(),
                    usedHeaders,
                    includeBody,
                    request,
                    shouldDeviceSign,
                    shouldHttpSign,
                )
                request
            }
        }
    }

    @Suppress("LongParameterList")
    fun applySignatureHeaders(
        request: Request,
        requestTarget: String,
        created: String,
        includeBody: Boolean,
        deviceId: String?,
        httpSignResult: SignResult<String>,
        deviceSignResult: SignResult<String>,
        httpSignUsedHeaders: String,
        deviceSignUsedHeaders: String,
    ): Request {
        var httpError = false
        var deviceError = false
        // Each failure is reported separately, both tagged as a double-sign failure, with the
        // header list of the signature that failed.
        when (httpSignResult) {
            is SignResult.Failure -> {
                httpError = true
                with(httpSignResult.error) {
                    reportSigningError(
                        this?.message,
                        this?.stackTraceToString(),
                        httpSignUsedHeaders,
                        includeBody,
                        request,
                        shouldDeviceSign = true,
                        shouldHttpSign = true,
                    )
                }
            }

            else -> { // Do nothing
            }
        }
        when (deviceSignResult) {
            is SignResult.Failure -> {
                deviceError = true
                with(deviceSignResult.error) {
                    reportSigningError(
                        this?.message,
                        this?.stackTraceToString(),
                        deviceSignUsedHeaders,
                        includeBody,
                        request,
                        shouldDeviceSign = true,
                        shouldHttpSign = true,
                    )
                }
            }

            else -> { // Do nothing
            }
        }
        // Headers are added when at least one signature succeeded; only when both fail is the
        // original request returned. For example, HTTP success with device failure yields
        // request-target, created and Signature, but no ds-Signature or X-Device-Id.
        return if (!httpError || !deviceError) {
            val builder = request.newBuilder()
                .addHeader(HTTP_SIGN_HEADER_MASK, requestTarget)
                .addHeader(CREATED_HEADER, created)

            if (httpSignResult is SignResult.Success) {
                val httpHeader = buildSignatureHeader(
                    httpSignResult.value,
                    httpSignUsedHeaders,
                    includeBody,
                    isDeviceSign = false,
                )
                builder.addHeader(SIGNATURE_HEADER, httpHeader)
            }

            if (deviceSignResult is SignResult.Success) {
                val dsHeader = buildSignatureHeader(
                    deviceSignResult.value,
                    deviceSignUsedHeaders,
                    includeBody,
                    isDeviceSign = true,
                )
                builder.addHeader(DS_SIGNATURE_HEADER, dsHeader)
                // The device id header is attached only alongside a successful device signature.
                builder.addHeader(DEVICE_ID_HEADER, deviceId.orEmpty())
            }
            builder.build()
        } else {
            request
        }
    }

    @Suppress("LongParameterList")
    fun reportSigningError(
        exceptionMessage: String?,
        stackTrace: String?,
        usedHeaders: String?,
        includeBody: Boolean?,
        request: Request,
        shouldDeviceSign: Boolean,
        shouldHttpSign: Boolean,
    ) {
        // Nothing is reported unless isTrackSignError is set.
        if (signConfiguration.isTrackSignError) {
            val metadata = mutableMapOf<String, String>()
            usedHeaders?.let { metadata[METADATA_USED_HEADERS] = it }
            includeBody?.let { metadata[METADATA_HAS_BODY] = it.toString() }
            // Labels the failing mode from the two flags, the same three-way choice that
            // startTrace makes for trace names.
            val couldNotSignKey = when {
                shouldDeviceSign && shouldHttpSign -> METADATA_DEVICE_SIGNABLE_DATA_HTTP_SIGN
                shouldDeviceSign -> METADATA_DEVICE_SIGNABLE_DATA
                else -> METADATA_HTTP_SIGNABLE_DATA
            }
            metadata[METADATA_COULD_NOT_SIGN_KEY] = couldNotSignKey
            val path = request.url.toUrl().path
            metadata[METADATA_PATH_KEY] = path
            metadata[METADATA_METHOD_KEY] = request.method
            // A null message falls back to a fixed text, and a null or empty stack trace to a
            // placeholder, so the message and stack-trace keys are always filled.
            metadata[METADATA_EXCEPTION_MESSAGE_KEY] = exceptionMessage ?: UNABLE_TO_SIGN_MESSAGE
            metadata[METADATA_STACK_TRACE_KEY] =
                if (TextUtils.isEmpty(stackTrace)) METADATA_STACK_TRACE_NOT_AVAILABLE else stackTrace!!

            CrashTracker.logExceptionWithMetadata(metadata, TrackableException(UNABLE_TO_SIGN_REQUEST_MESSAGE))
        }
    }

    @Suppress("LongParameterList")
    fun buildSignatureStrings(
        request: Request,
        includeBody: Boolean,
        body: String?,
        shouldDeviceSign: Boolean,
        deviceId: String?,
        requestTarget: String,
        created: String,
    ): Pair<String, String> {
        var signableData = EMPTY_STRING
        var usedHeaders = EMPTY_STRING
        // A null header list adds nothing; the string then holds only request-target, created and
        // the optional body and device id.
        val headers = if (shouldDeviceSign) signConfiguration.signDataHeaders else signConfiguration.baseHeaders
        headers?.forEach { header ->
            val value = request.header(header)
            val lowerCasedHeader = header.lowercase()
            if (value != null) {
                usedHeaders += "$lowerCasedHeader$WHITESPACE_STRING"
                signableData += "$lowerCasedHeader: $value, "
            }
        }
        usedHeaders = usedHeaders.trim()
        // Removes the trailing ", " left by the loop. Example: "content-type: application/json, "
        // becomes "content-type: application/json".
        signableData = signableData.trim()
            .trimEnd(',')
        // usedHeaders always starts with request-target and created, matching the prefix that
        // signableData receives at the end.
        usedHeaders = "$HTTP_SIGN_HEADER_MASK $CREATED_HEADER $usedHeaders".trim()

        if (includeBody && body != null) {
            signableData += ", body: $body"
        }

        if (shouldDeviceSign) {
            val lowerCasedHeader = DEVICE_ID_HEADER.lowercase()
            signableData += ", $lowerCasedHeader: ${deviceId.orEmpty()}"
            usedHeaders += " $lowerCasedHeader"
        }

        // When no header was present, signableData is empty or begins with ", body" or ",
        // x-device-id", so no second separator is inserted. Example: GET /v1/items at created 1000
        // with only content-type present, body {} and device id abc gives "request-target: get
        // /v1/items, created: 1000, content-type: application/json, body: {}, x-device-id: abc".
        val separator = if (signableData.isEmpty() || signableData.startsWith(",")) EMPTY_STRING else ", "
        signableData = "$HTTP_SIGN_HEADER_MASK: $requestTarget, $CREATED_HEADER: $created$separator$signableData"

        return signableData to usedHeaders
    }

    private fun shouldSign(
        signKey: String?,
        deviceId: String?,
    ): Boolean {
        return signConfiguration.isDeviceSignEnabled &&
            !signKey.isNullOrBlank() &&
            !deviceId.isNullOrBlank()
    }

    private fun isSigningEnabled() = signConfiguration.isSignEnabled && signConfiguration.isSignatureRequired

    fun buildRequestTarget(request: Request): String {
        // Lowercases both the method and the encoded path, so GET /V1/Items becomes "get
        // /v1/items"; the query string is left out.
        return "${request.method.lowercase()} ${request.url.encodedPath.lowercase()}"
    }

    fun currentTimestamp(): String {
        // Integer division truncates, so 1234567 ms becomes "1234".
        return (System.currentTimeMillis() / MILLIS).toString()
    }

    // A path matching any of the configured regexes is excluded from signing.
    fun isPathSignable(path: String): Boolean {
        // An empty regex list means every path is signable.
        return signConfiguration.pathRegexes.takeIf { it.isNotEmpty() }?.none { it.matches(path) } ?: true
    }

    private fun buildSignatureHeader(
        signature: String,
        usedHeaders: String,
        includeBody: Boolean,
        isDeviceSign: Boolean,
    ): String =
        buildString {
            // Only the device signature carries algorithm and version fields. Example: a device
            // signature abc gives "algorithm=HMAC-SHA256, version=1, headers=request-target
            // created x-device-id, include_body=false, signature=abc".
            if (isDeviceSign) {
                append(ALGORITHM_PARAM)
                append("=")
                append(ALGORITHM_VALUE)
                append(", ")

                append(VERSION_PARAM)
                append("=")
                append(VERSION_VALUE)
                append(", ")
            }

            append(HEADERS_PARAM)
            append("=")
            append(usedHeaders)
            append(", ")

            append(INCLUDE_BODY_PARAM)
            append("=")
            append(includeBody.toString())
            append(", ")

            // The parameter name is lowercased to "signature", unlike the header name, which keeps
            // its capital.
            append(SIGNATURE_PARAM.lowercase())
            append("=")
            append(signature)
        }

    private fun RequestBody.readBody(): String {
        // The body is written into an in-memory buffer and decoded as UTF-8 to produce the text
        // that is signed.
        val buffer = Buffer()
        writeTo(buffer)
        return buffer.readUtf8()
    }
}
