package com.quanerex.android.security.attestation.attestationPlus

import android.content.Context

/**
 * The attestation plus token: the device's own checks (root, emulator, environment), encrypted
 * with the server's key.
 */
internal interface AttestationPlusService {
    fun loadCachedToken(context: Context, source: String): String?

    suspend fun requestAttestation(context: Context, source: String, timeout: Long, deviceId: String?, profileId: String?)

    suspend fun loadToken(context: Context, source: String): String?
}
