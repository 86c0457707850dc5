package app.attestation.tracking

import android.content.Context
import com.quanerex.android.security.attestation.playIntegrity.AttestationServiceImpl

/**
 * The device attestation service: prepares an attest token ahead of use and hands out its
 * signature, from the cache or through the callback once a fresh one is made.
 */
interface AttestationService {
    fun prepareAttestation(context: Context, source: String)

    fun retrieveAttestationSignature(context: Context, source: String): String?

    fun retrieveAttestationSignature(context: Context, source: String, callback: AttestationCallback)

    fun initialize(context: Context, source: String) = prepareAttestation(context, source)

    fun attest(context: Context, source: String, callback: AttestationCallback) =
        retrieveAttestationSignature(context, source, callback)

    companion object {
        @JvmStatic
        fun getInstance(): AttestationService = AttestationServiceImpl
    }
}
