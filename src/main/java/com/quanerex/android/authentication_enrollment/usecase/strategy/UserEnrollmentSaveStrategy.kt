/*
 * Registers the device's keys with the server. It reads the local public key, fetches the server's
 * public key and kid, encrypts the local secret key with that server key, signs the user id and
 * posts everything through the repository. Any exception thrown before or while the response is
 * handled becomes a DEFAULT error result in the catch. Otherwise the HTTP response decides the
 * outcome: a 2xx clears the pending flag and returns the secret key, and any other code returns a
 * typed error.
 */
package com.quanerex.android.authentication_enrollment.usecase.strategy

import android.util.Base64
import app.crypto.PublicKeyEncryptor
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

internal class UserEnrollmentSaveStrategy(
    val repository: EnrollmentRepository,
    val eventTracker: EnrollmentTracker
) : EnrollmentStrategy {

    /**
     * The key store, public key reader and encryptor are taken from CryptoProvider once, when the
     * strategy is built.
     */
    private val secretKeyStore: SecretKeyRetriever = CryptoProvider.getSecretKeyUseCase
    private val publicKeyStore: PublicKeyRetriever = CryptoProvider.getPublicKeyUseCase
    private val encryptor: PublicKeyEncryptor = CryptoProvider.encodeFromPublicKeyUseCase
    private val hasher = UserEnrollmentSigner()

    override suspend fun execute(enrollmentSession: EnrollmentSession): EnrollmentResult<ByteArray?> {
        // The start event is tracked before any key work, so an attempt that throws early logs a
        // start but no finish.
        eventTracker.trackEnrollmentStart("save")
        return savePublicKey(enrollmentSession)
    }

    internal suspend fun savePublicKey(enrollmentSession: EnrollmentSession): EnrollmentResult<ByteArray?> {
        return try {
            // A missing local public key aborts before any network call, and its message ends up
            // in the catch's error text.
            val publicKey = publicKeyStore.getPublicKey().getOrNull()
                ?: throw PUBLIC_KEY_ERROR.toTrackableException()
            // Both fields of this response are used below: the key for encryption, and the kid
            // passed along with the enrollment.
            val keyResponse = repository.getPublicKey()
            val encodedKey = deriveSharedKey(keyResponse.publicKey)
            val userEnrollmentKey = publicKey.encodeBase64()
            val userIdSigned = hasher.sign(enrollmentSession.userId)

            // The response is handled inside the try, so an exception thrown while handling it
            // also becomes a DEFAULT error.
            handleSaveResponse(
                repository.sendEnrollment(
                    enrollmentSession = enrollmentSession,
                    signature = userIdSigned,
                    publicKey = userEnrollmentKey,
                    sessionType = ACCESS_TYPE,
                    symmetricKey = encodedKey,
                    enrollType = KEY_TYPE,
                    kid = keyResponse.kid
                )
            )
        } catch (e: Exception) {
            // Any exception becomes a DEFAULT failure with e.message appended, e.g. "Unable to
            // save public key in server. timeout".
            EnrollmentError(
                "Unable to save public key in server".formatMessage(e.message),
                type = EnrollmentFailureType.DEFAULT
            ).toResult()
        }
    }

    // Encrypts the local secret key with the server's Base64-encoded public key.
    private fun deriveSharedKey(serverPublicKeyRaw: String): String {
        val symmetricKey = secretKeyStore.getSecretKey().getOrNull()
            ?: throw SECRET_KEY_ERROR.toTrackableException()
        // The server key arrives as Base64 text and is decoded to raw bytes before encryption.
        val serverPublicKey = Base64.decode(serverPublicKeyRaw, Base64.DEFAULT)
        // On success, line breaks are stripped from the text result. A Failure is rethrown with
        // its message, so savePublicKey's catch turns it into an error.
        return when (val result = encryptor.encrypt(symmetricKey, serverPublicKey)) {
            is CryptoResult.Success -> result.value.removeNewlines()
            is CryptoResult.Failure -> throw result.exception.message.toTrackableException()
        }
    }

    /**
     * NO_WRAP emits no line breaks, and removeNewlines is applied anyway.
     */
    private fun ByteArray.encodeBase64(): String =
        Base64.encodeToString(this, Base64.NO_WRAP).removeNewlines()

    internal fun handleSaveResponse(response: Response<Void>): EnrollmentResult<ByteArray?> {
        // The finish event, with the success flag, is tracked for every response that reaches this
        // point, before branching.
        eventTracker.trackEnrollmentFinish("save", response.isSuccessful)
        return if (response.isSuccessful) {
            // Only a 2xx response clears the pending flag.
            repository.setPending(false)
            // The secret key is read again for the result. If the store has none, the result is
            // still Success, carrying null.
            val key = secretKeyStore.getSecretKey().getOrNull()
            EnrollmentResult.Success(key)
        } else {
            // A 400 maps to ENROLL_SERVICE and every other non-2xx code maps to DEFAULT, both with
            // response.message() appended.
            if (response.code().isBadRequest()) {
                val exception = EnrollmentError(
                    "An Error occurred when save public key in server".formatMessage(response.message()),
                    type = EnrollmentFailureType.ENROLL_SERVICE
                )
                exception.toResult()
            } else {
                val exception = EnrollmentError(
                    "An Error occurred when save public key in server".formatMessage(response.message()),
                    type = EnrollmentFailureType.DEFAULT
                )
                exception.toResult()
            }
        }
    }

    private fun Int.isBadRequest(): Boolean = this == BAD_REQUEST

    companion object {
        /**
         * KEY_TYPE is sent as enrollType and ACCESS_TYPE as sessionType.
         */
        private const val KEY_TYPE = "auth"
        private const val ACCESS_TYPE = "access_token"
        private const val PUBLIC_KEY_ERROR = "Unable to get public key for UserEnrollmentUseCase"
        private const val SECRET_KEY_ERROR = "Unable to get secret key for UserEnrollmentUseCase"
        private const val BAD_REQUEST = 400
    }
}
