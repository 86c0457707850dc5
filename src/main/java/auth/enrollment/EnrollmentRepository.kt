package auth.enrollment

import com.quanerex.android.authentication_enrollment.data.model.EnrollmentGetPublicKeyResponse
import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSavePublicKeyBody
import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSession
import com.quanerex.android.authentication_enrollment.data.model.EnrollmentUpdatePublicKeyBody
import network.services.EnrollmentServiceHolder
import retrofit2.Response
import session.SessionIdWrapper

/**
 * Enrollment calls made through the holder's service. The session id always comes from the
 * session's access token, never from a separate argument.
 */
internal class EnrollmentRepository(private val enrollmentAdapter: EnrollmentServiceHolder) {

    suspend fun getPublicKey(): EnrollmentGetPublicKeyResponse =
        enrollmentAdapter.enrollmentService.getPublicKey()

    /**
     * The body arguments are positional and must keep the order of the EnrollmentSavePublicKeyBody
     * constructor. User id and envelopes come from the session.
     */
    suspend fun savePublicKey(
        enrollmentSession: EnrollmentSession,
        signature: String,
        publicKey: String,
        sessionType: String,
        symmetricKey: String,
        enrollType: String,
        kid: String
    ): Response<Void> =
        enrollmentAdapter.enrollmentService.savePublicKey(
            sessionId = SessionIdWrapper(enrollmentSession.accessToken).value(),
            signature = signature,
            userId = enrollmentSession.userId,
            enrollmentPublicKeyBody = EnrollmentSavePublicKeyBody(
                publicKey,
                sessionType,
                symmetricKey,
                enrollType,
                kid,
                enrollmentSession.envelopes
            )
        )

    /**
     * Unlike a save, an update sends only the public key and the session envelopes.
     */
    suspend fun updatePublicKey(
        enrollmentSession: EnrollmentSession,
        signature: String,
        publicKey: String
    ): Response<Void> =
        enrollmentAdapter.enrollmentService.updatePublicKey(
            sessionId = SessionIdWrapper(enrollmentSession.accessToken).value(),
            signature = signature,
            userId = enrollmentSession.userId,
            enrollmentUpdatePublicKeyBody = EnrollmentUpdatePublicKeyBody(
                publicKey,
                enrollmentSession.envelopes
            )
        )
}
