/*
 * Re-confirms an existing enrollment with the server. It passes the local public and secret keys
 * to the encryptor, signs the user id and sends both through the repository's confirmEnrollment.
 * Any exception along the way becomes a DEFAULT error whose text includes the exception itself.
 * Otherwise the HTTP response decides the outcome: a 2xx clears the pending flag, a 404 also
 * clears stored enrollment data, and every failure is typed DEFAULT.
 */
package com.quanerex.android.authentication_enrollment.usecase.strategy

import app.crypto.SecretKeyEncryptor
import app.crypto.PublicKeyRetriever
import app.crypto.SecretKeyRetriever
import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSession
import com.quanerex.android.authentication_enrollment.data.repository.EnrollmentRepository
import com.quanerex.android.authentication_enrollment.domain.error.EnrollmentError
import com.quanerex.android.authentication_enrollment.domain.error.EnrollmentFailureType
import crypto2.CryptoProvider
import com.quanerex.android.mobile_cryptography.core.domain.result.CryptoResult
import drarolio.EnrollmentTracker
import drarolio.toTrackableException
import core.result.EnrollmentResult
import retrofit2.Response
import signing2.UserEnrollmentSigner

internal class UserEnrollmentUpdateStrategy(
    val repository: EnrollmentRepository,
    val eventTracker: EnrollmentTracker
) : EnrollmentStrategy {

    private val secretKeyStore: SecretKeyRetriever = CryptoProvider.getSecretKeyUseCase
    private val publicKeyStore: PublicKeyRetriever = CryptoProvider.getPublicKeyUseCase
    private val encryptor: SecretKeyEncryptor = CryptoProvider.encodeWithIvUseCase
    private val hasher = UserEnrollmentSigner()

    override suspend fun execute(enrollmentSession: EnrollmentSession): EnrollmentResult<ByteArray?> {
        // The step is tracked as "update". No finish event is sent when an exception skips
        // handleUpdateResponse.
        eventTracker.trackEnrollmentStart("update")
        return updatePublicKey(enrollmentSession)
    }

    internal suspend fun updatePublicKey(enrollmentSession: EnrollmentSession): EnrollmentResult<ByteArray?> {
        return try {
            // Failures of the local keys or the encryptor throw here, before the network call, and
            // end in the catch.
            val keyFromServer = deriveSharedKey()
            val userIdSigned = hasher.sign(enrollmentSession.userId)
            // Unlike the save step, no server key is fetched here, so the encrypted value is the
            // only key material sent.
            handleUpdateResponse(repository.confirmEnrollment(enrollmentSession, userIdSigned, keyFromServer))
        } catch (e: Exception) {
            // "[$e]" uses e.toString(), so the text carries the exception class as well as its
            // message, e.g. "Unable to update public key in server. [java.io.IOException:
            // timeout]".
            EnrollmentError(
                "Unable to update public key in server".formatMessage("[$e]"),
                type = EnrollmentFailureType.DEFAULT
            ).toResult()
        }
    }

    private fun deriveSharedKey(): String {
        // Both keys are required, and whichever is missing first throws its own message.
        val publicKey = publicKeyStore.getPublicKey().getOrNull()
            ?: throw PUBLIC_KEY_ERROR.toTrackableException()
        val symmetricKey = secretKeyStore.getSecretKey().getOrNull()
            ?: throw SECRET_KEY_ERROR.toTrackableException()

        // On success, line breaks are stripped from the text result. A Failure is rethrown with
        // its message, so updatePublicKey's catch handles it.
        return when (val encrypted = encryptor.encrypt(publicKey, symmetricKey)) {
            is CryptoResult.Success -> encrypted.value.removeNewlines()
            is CryptoResult.Failure -> throw encrypted.exception.message.toTrackableException()
        }
    }

    internal fun handleUpdateResponse(response: Response<Void>): EnrollmentResult<ByteArray?> {
        eventTracker.trackEnrollmentFinish("update", response.isSuccessful)
        return when {
            response.isSuccessful -> {
                repository.setPending(false)
                // Success carries null: unlike the save step, no key bytes go back to the caller.
                EnrollmentResult.Success(null)
            }

            response.code().isNotFound() -> {
                // Only an exact 404 clears enrollment data through the repository before failing,
                // and the error type is still DEFAULT.
                repository.clearEnrollmentData()
                EnrollmentResult.Failure(
                    error = EnrollmentError(
                        "An Error occurred when update public key in server".formatMessage(response.message()),
                        type = EnrollmentFailureType.DEFAULT
                    )
                )
            }

            else -> {
                // Every other non-2xx code fails with DEFAULT and leaves stored data and the
                // pending flag untouched.
                EnrollmentResult.Failure(
                    error = EnrollmentError(
                        "An Error occurred when update public key in server".formatMessage(response.message()),
                        type = EnrollmentFailureType.DEFAULT
                    )
                )
            }
        }
    }

    private fun Int.isNotFound(): Boolean = this == NOT_FOUND

    companion object {
        private const val PUBLIC_KEY_ERROR = "Unable to get public key for UserEnrollmentUseCase"
        private const val SECRET_KEY_ERROR = "Unable to get secret key for UserEnrollmentUseCase"
        private const val NOT_FOUND = 404
    }
}
