/*
 * Keeps Validations both in memory and in SecureStorage under AttestationStorage.validationsKey.
 * The getter prefers the in-memory copy and the setter updates both.
 */
package root.detection

import attestation.SecureStorage
import com.quanerex.android.security.attestation.attestationPlus.model.Validations
import com.quanerex.android.security.attestation.playIntegrity.utils.AttestationStorage

class ValidationsHolder : SecureStorage() {

    private var cachedValidations: Validations? = null

    var validations: Validations?
        get() {
            // A loaded value is not cached, so each read while cachedValidations is null goes back
            // to storage.
            return cachedValidations
                ?: load(AttestationStorage.validationsKey, Validations::class.java)
        }
        set(newValidations) {
            cachedValidations = newValidations
            // Setting null clears the cache and passes null on to save.
            save(AttestationStorage.validationsKey, newValidations)
        }
}
