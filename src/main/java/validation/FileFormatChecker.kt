package validation

import android.content.ContentResolver
import android.net.Uri
import com.quanerex.android.remedy.dtos.FormatValidation
import validators.ValidatorFactory

/**
 * Checks a picked file against a challenge's format validations.
 */
object FileFormatChecker {

    /**
     * The error message of the first failed validation, by ascending priority; "" when the file
     * passes them all.
     */
    @JvmStatic
    fun validateFormat(contentResolver: ContentResolver, uri: Uri, validations: List<FormatValidation>): String =
        validations.sortedBy { it.priority }
            .firstOrNull { !ValidatorFactory.forType(it.type).validate(it, contentResolver, uri) }
            ?.errorMessage.orEmpty()
}
