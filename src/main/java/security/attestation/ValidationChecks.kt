package security.attestation

import com.google.gson.Gson
import com.quanerex.android.security.attestation.attestationPlus.model.PublicKeyDecryptLocal
import com.quanerex.android.security.attestation.attestationPlus.model.Validations
import java.util.Date

/**
 * Centralized utility to apply security and validation logic rules.
 */
object ValidationChecks {

    /**
     * Determines whether the serialized validation object is within the allowed length threshold.
     */
    fun isWithinSizeLimit(validations: Validations): Boolean {
        val json = Gson().toJson(validations)
        // The limit counts JSON characters, not encoded bytes.
        return json.length <= 2200
    }

    /**
     * Validates if the device ID in the validation key matches the current Android ID
     * and if the key hasn't expired.
     */
    fun isDecryptKeyValid(publicKeyDecrypt: PublicKeyDecryptLocal, androidId: String): Boolean {
        // exp is compared in epoch milliseconds; an exp equal to now counts as expired.
        val isNotExpired = publicKeyDecrypt.exp > Date().time
        val idsMatch = publicKeyDecrypt.androidId == androidId
        return isNotExpired && idsMatch
    }

    /**
     * Checks if the general validation object has expired.
     */
    fun isNotExpired(validations: Validations): Boolean {
        // Same rule as isDecryptKeyValid: exp must be strictly later than the current time in
        // milliseconds.
        return validations.exp > Date().time
    }
}
