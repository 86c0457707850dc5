/*
 * Caches a PublicKeyDecryptLocal in memory and persists it as JSON through SecureStorage under the
 * public key entry.
 */
package attestation

import com.quanerex.android.security.attestation.attestationPlus.model.PublicKeyDecryptLocal
import com.quanerex.android.security.attestation.playIntegrity.utils.AttestationStorage

class PublicKeyDecryptStorage : SecureStorage() {
    private var publicKeyDecryptLocal: PublicKeyDecryptLocal? = null

    fun getPublicKeyDecryptLocal(): PublicKeyDecryptLocal? =
        publicKeyDecryptLocal ?: load(AttestationStorage.publicKeyKey, PublicKeyDecryptLocal::class.java)

    fun setPublicKeyDecryptLocal(newPublicKeyDecrypt: PublicKeyDecryptLocal) {
        publicKeyDecryptLocal = newPublicKeyDecrypt
        // Saves what was just assigned, so memory and storage hold the same value.
        save(AttestationStorage.publicKeyKey, publicKeyDecryptLocal)
    }
}
