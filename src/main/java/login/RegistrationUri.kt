/*
 * Builds a registration deep link carrying the encoded path and the UTF-8 body text of a captured
 * okhttp Request. It returns null for clients matched by the PlatformUtils client check.
 */
package login

import android.net.Uri
import auth.http.PlatformUtils
import com.quanerex.android.authentication.shared.domain.model.Platform
import okhttp3.Request
import okio.Buffer
import tracking4.reportException

internal class RegistrationUri(
    private val clientId: String,
    private val request: Request
) {

    @Suppress("TooGenericExceptionCaught")
    private fun Request.encodeRequestBody(): String {
        return try {
            body?.run {
                when {
                    // A null body, or a content length of 0 or -1 (unknown), gives an empty
                    // string.
                    contentLength() > 0 -> this
                    else -> null
                }
            }?.let { requestBody ->
                Buffer().also { bufferedRequestBody ->
                    requestBody.writeTo(bufferedRequestBody)
                }.readUtf8()
            } ?: ""
        } catch (e: Exception) {
            // Any failure while writing the body is reported and turned into an empty request_body
            // value rather than rethrown.
            reportException("Registration: error encoding body request", e)
            ""
        }
    }

    fun buildUri(): Uri? {
        var uri = null as Uri?
        if (!PlatformUtils.isMercadoPagoClient(clientId)) {
            val requestPath = request.url.encodedPath
            val requestBody = request.encodeRequestBody()
            // Uri.Builder percent-encodes query values, so a body such as a=1&b=2 stays a single
            // request_body value.
            uri = Uri.parse(PlatformUtils.prefixWithScheme(REGISTRATION_DEEPLINK_SUFFIX, Platform.MERCADO_LIBRE.appId))
                .buildUpon()
                .appendQueryParameter("request_path", requestPath)
                .appendQueryParameter("request_body", requestBody)
                .build()
        }
        return uri
    }

    companion object {
        private const val REGISTRATION_DEEPLINK_SUFFIX = "://registration/"
    }
}
