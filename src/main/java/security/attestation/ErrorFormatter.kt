package security.attestation

import com.quanerex.android.security.attestation.attestationPlus.utils.Errors
import java.util.Locale

/**
 * Returns the lowercase name of the error enum.
 */
fun Errors.toLowerCaseName(): String {
    // Uses Locale.ROOT, so letters like "I" lowercase the same in every locale.
    return name.lowercase(Locale.ROOT)
}
