/*
 * Keeps the current attestation token in memory and persists it as JSON through SecureStorage
 * under the attestation token key, loading it from storage on first read.
 */
package attestation

import com.quanerex.android.security.attestation.playIntegrity.model.AttestToken
import com.quanerex.android.security.attestation.playIntegrity.utils.AttestationStorage

class AttestTokenStorage: SecureStorage() {
    private var attestToken: AttestToken? = null

    /**
     * Marks the token as used and writes it back instead of deleting it; does nothing when no
     * token is cached or stored.
     */
    fun invalidate() {
        getAttestToken()?.let { token ->
            token.used = true
            save(AttestationStorage.attestTokenKey, token)
        }
    }

    fun setAttestToken(newAttestToken: AttestToken) {
        attestToken = newAttestToken
        save(AttestationStorage.attestTokenKey, attestToken)
    }

    fun getAttestToken(): AttestToken? {
        // Reads storage only while the cache is empty; a null load leaves it empty, so the next
        // call reads again.
        if (attestToken == null) attestToken = load(AttestationStorage.attestTokenKey, AttestToken::class.java)
        return attestToken
    }
    /**
     * Never touches storage, so this is null until a set or a successful get.
     */
    fun getCachedAttestToken(): AttestToken? = attestToken
}
