/*
 * Calls the reauthentication verify endpoint and turns the HTTP status of its response into a
 * ReauthVerification. verifyReauth sends the operation id, attestation token and context, along
 * with a fixed API version, through the service from ReauthApiProvider. parseVerifyReauthResponse
 * then picks the case: 204 gives Verified with the id and token headers, 201 gives Created with
 * the body, 403 gives Blocked with the parsed error body, and any other code gives Error carrying
 * that code.
 */
package com.quanerex.android.security.native_reauth.data.repository

import com.quanerex.android.commons.serialization.GsonParser
import com.quanerex.android.security.native_reauth.domain.BlockResponse
import com.quanerex.android.security.native_reauth.domain.ReauthenticationContext
import com.quanerex.android.security.native_reauth.domain.TransactionResponse
import app.reauth4.ReauthApiProvider
import retrofit2.Response
import verification.ReauthVerification

class ReauthRepository(
    private val reauthApiAdapter: ReauthApiProvider = ReauthApiProvider
) {

    // Deserializes the error body of the response, if there is one, into the given type.
    private fun <T> parseBody(cls: Class<T>, response: Response<*>?): T? =
        response?.errorBody()?.let {
            // string() consumes the OkHttp body stream, so each response's error body can be
            // parsed only once.
            GsonParser.getInstance().fromJson(it.string(), cls)
        }

    suspend fun verifyReauth(
        operationId: String,
        attestationToken: String,
        reauthenticationContext: ReauthenticationContext
    ): ReauthVerification =
        parseVerifyReauthResponse {
            reauthApiAdapter.getService().verifyOperation(
                API_VERSION,
                attestationToken,
                operationId,
                reauthenticationContext
            )
        }

    /**
     * A header that is absent from the response comes back as null, so the ids and the token in
     * every result may be null.
     */
    private suspend inline fun <T> parseVerifyReauthResponse(call: suspend () -> Response<T>): ReauthVerification {
        val response = call()
        return when (response.code()) {
            HTTP_APPROVED -> ReauthVerification.Verified(
                response.raw().header(X_REAUTH_ID),
                response.raw().header(X_REAUTH_TOKEN)
            )

            // The body is cast, not parsed, so a 201 with an empty body yields a null
            // transactionResponse.
            HTTP_CREATED -> {
                ReauthVerification.Created(
                    response.raw().header(X_REAUTH_ID),
                    transactionResponse = response.body() as TransactionResponse?
                )
            }

            // Retrofit leaves body() null for a non-2xx status and puts the payload in errorBody,
            // so BlockResponse is read from there, or is null when there is none.
            HTTP_FORBIDDEN -> ReauthVerification.Blocked(
                blockResponse = parseBody(BlockResponse::class.java, response),
                reauthId = response.raw().header(X_REAUTH_ID)
            )

            else -> ReauthVerification.Error(errorCode = response.code())
        }
    }

    companion object {
        private const val API_VERSION = "2.12.0"
        private const val HTTP_CREATED = 201
        private const val HTTP_APPROVED = 204
        private const val HTTP_FORBIDDEN = 403
        private const val X_REAUTH_ID = "X-REAUTH-ID"
        private const val X_REAUTH_TOKEN = "X-REAUTH-TOKEN"
    }
}
