/*
 * Validator that passes every file, ignoring the format rule, resolver and uri it gets.
 */
package validators

import android.content.ContentResolver
import android.net.Uri
import com.quanerex.android.remedy.dtos.FormatValidation

object AcceptAllValidator : FileValidator {
    override fun validate(formatValidation: FormatValidation, contentResolver: ContentResolver, uri: Uri): Boolean {
        return true
    }
}
