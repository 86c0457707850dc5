/*
 * Sends enrollment requests to the network. Each method fetches the enrollment service from the
 * holder on every call and builds the authorization header from the session's access token. Save
 * and update both send the caller's signature and the session's user id. They wrap the given key
 * material, plus the session's envelopes, into a request body. The Retrofit response comes back
 * unchecked, so callers must handle any error status.
 */
package auth.enrollment

import com.quanerex.android.authentication_enrollment.data.model.EnrollmentGetPublicKeyResponse
import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSavePublicKeyBody
import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSession
import com.quanerex.android.authentication_enrollment.data.model.EnrollmentUpdatePublicKeyBody
import enrollment.EnrollmentRepositoryContract
import network.services.EnrollmentServiceHolder
import retrofit2.Response
import authheader.TokenHeader

internal class EnrollmentRemoteDataSource(private val enrollmentAdapter: EnrollmentServiceHolder) : EnrollmentRepositoryContract {

    override suspend fun getPublicKey(): EnrollmentGetPublicKeyResponse =
        enrollmentAdapter.getEnrollmentService().getPublicKey()

    /**
     * The body is built by position, so publicKey, sessionType, symmetricKey, enrollType, kid and
     * envelopes must follow the constructor's declared order. Swapping two of these Strings would
     * still compile.
     */
    override suspend fun savePublicKey(
        enrollmentSession: EnrollmentSession,
        signature: String,
        publicKey: String,
        sessionType: String,
        symmetricKey: String,
        enrollType: String,
        kid: String
    ): Response<Void> =
        enrollmentAdapter.getEnrollmentService().savePublicKey(
            authorization = TokenHeader(enrollmentSession.accessToken).build(),
            signature = signature,
            userId = enrollmentSession.userId,
            body = EnrollmentSavePublicKeyBody(
                publicKey,
                sessionType,
                symmetricKey,
                enrollType,
                kid,
                enrollmentSession.envelopes
            )
        )

    override suspend fun updatePublicKey(
        enrollmentSession: EnrollmentSession,
        signature: String,
        publicKey: String
    ): Response<Void> =
        enrollmentAdapter.getEnrollmentService().updatePublicKey(
            authorization = TokenHeader(enrollmentSession.accessToken).build(),
            signature = signature,
            userId = enrollmentSession.userId,
            body = EnrollmentUpdatePublicKeyBody(
                publicKey,
                enrollmentSession.envelopes
            )
        )
}
