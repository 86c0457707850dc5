/*
 * Suspending calls to the enrollment server: both writes send an enrollment session and a
 * signature with the key, and savePublicKey also sends the session type, symmetric key, enroll
 * type and kid.
 */
package enrollment

import com.quanerex.android.authentication_enrollment.data.model.EnrollmentGetPublicKeyResponse
import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSession
import retrofit2.Response

/**
 * The remote side of the enrollment repository: the server's public key and the user's key.
 */
interface EnrollmentRepositoryContract {

    suspend fun getPublicKey(): EnrollmentGetPublicKeyResponse

    /**
     * Returns a Response with no body, so callers must check its status.
     */
    suspend fun savePublicKey(
        enrollmentSession: EnrollmentSession,
        signature: String,
        publicKey: String,
        sessionType: String,
        symmetricKey: String,
        enrollType: String,
        kid: String
    ): Response<Void>

    suspend fun updatePublicKey(
        enrollmentSession: EnrollmentSession,
        signature: String,
        publicKey: String
    ): Response<Void>
}
