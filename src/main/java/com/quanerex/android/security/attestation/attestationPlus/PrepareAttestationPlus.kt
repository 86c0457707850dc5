/*
 * Keeps a decrypted attestation-plus public key in local storage and fetches a new one only when
 * the feature flag is on and the stored entry is missing or fails validation. To fetch, it
 * generates a key pair under ALIAS and sends the encoded public key with a SHA-256 hash of the
 * Android id. It then decrypts the reply with that alias, parses it as JSON and stores it with the
 * raw Android id. Every outcome except a disabled flag, a valid stored key or cancellation is
 * tracked.
 */
package com.quanerex.android.security.attestation.attestationPlus

import android.content.Context
import kotlin.coroutines.cancellation.CancellationException
import com.google.gson.Gson
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import com.quanerex.android.security.attestation.attestationPlus.model.PublicKeyDecrypt
import com.quanerex.android.security.attestation.attestationPlus.model.PublicKeyDecryptLocal
import com.quanerex.android.security.attestation.attestationPlus.model.PublicKeyRequest
import com.quanerex.android.security.attestation.attestationPlus.repository.PublicKeyRepository
import com.quanerex.android.security.attestation.commons.FeatureFlagKey
import com.quanerex.android.security.attestation.commons.base64Encode
import com.quanerex.android.security.attestation.commons.keyName
import com.quanerex.android.security.attestation.playIntegrity.utils.TokenHasher
import security.attestation.RsaKeyStore
import security.attestation.ValidationChecks
import attestation.PublicKeyDecryptStorage

internal class PrepareAttestationPlus(
    private val attestationPlusRepository: PublicKeyRepository,
    private val cryptoUtils: RsaKeyStore,
    private val localStorage: PublicKeyDecryptStorage,
) {
    suspend operator fun invoke(
        context: Context,
        caller: String,
        timeout: Long,
        sampling: String,
        androidId: String,
    ) {
        // A new tracker is created for each call. trackStart is never called here, so no duration
        // is kept.
        val trackerAttestationPlus = AttestationPlusTracker(caller, sampling)
        try {
            // The flag defaults to false, so without a flag value the call returns without
            // tracking anything.
            if (!FeatureFlagChecker.isFeatureEnabled(
                    context,
                    FeatureFlagKey.IS_SECURITY_ATTEST_TOKEN_PLUS_PREPARE_ENABLED.keyName,
                    false,
                )
            ) {
                return
            }
            val androidIdHash = TokenHasher.sha256Hex(androidId)
            // A null hash is reported as a missing Android id, and the call stops before any key
            // is generated.
            if (androidIdHash == null) {
                trackerAttestationPlus.trackPrepareFailure("Android id not found")
                return
            }
            val resultNullable = localStorage.getPublicKeyDecryptLocal()
            // The stored entry is checked against the raw androidId, the same value saved below,
            // not the hash sent in the request.
            if (resultNullable != null && ValidationChecks.isDecryptKeyValid(resultNullable, androidId)) {
                return
            } else {
                trackerAttestationPlus.trackPrepareRequest()
                val publicKey = cryptoUtils.generateKeyPair(ALIAS).public
                val base64EncodedPublicKey = publicKey.encoded.base64Encode()
                val publicKeyRequest = PublicKeyRequest(base64EncodedPublicKey, androidIdHash)
                val publicKeyResponse = attestationPlusRepository.fetchPublicKey(publicKeyRequest, timeout)
                // This decrypts with the key pair just generated under ALIAS. A null result is
                // handled like a parse failure.
                val decryptedPublicKey = cryptoUtils.decrypt(
                    publicKeyResponse.publicKeyEncrypted,
                    ALIAS,
                )
                // runCatching turns JSON errors into null, so they are tracked as a decrypt error
                // instead of reaching the catch below.
                val tokenWrapper = decryptedPublicKey?.let {
                    runCatching {
                        Gson().fromJson(it, PublicKeyDecrypt::class.java)
                    }.getOrNull()
                }
                if (tokenWrapper != null) {
                    val localDecrypt = PublicKeyDecryptLocal(
                        tokenWrapper.publicKey,
                        tokenWrapper.exp,
                        androidId,
                    )
                    localStorage.setPublicKeyDecryptLocal(localDecrypt)
                    trackerAttestationPlus.trackPrepareSuccess()
                } else {
                    trackerAttestationPlus.trackPrepareFailure("Error decrypting public key")
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops, instead of being tracked as a
            // prepare failure.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // The reason falls back from the exception's message to its cause's message, then to a
            // fixed text.
            trackerAttestationPlus.trackPrepareFailure(
                e.message
                    ?: e.cause?.message
                    ?: "Generic error prepare attestation plus",
            )
        }
    }

    companion object {
        private const val ALIAS = "data_signature_attestation_plus"
    }
}
