package security.attestation

import com.quanerex.android.security.attestation.attestationPlus.utils.Errors
import java.util.Locale

/**
 * Returns the lowercase name of the error enum.
 */
fun Errors.toLowerCaseName(): String {
    // Uses the device locale, so letters like "I" can lowercase differently between locales.
    return name.lowercase(Locale.getDefault())
}
