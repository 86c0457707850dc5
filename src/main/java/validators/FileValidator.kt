/*
 * Single-method check deciding whether the file at a uri meets a FormatValidation rule.
 */
package validators

import android.content.ContentResolver
import android.net.Uri
import com.quanerex.android.remedy.dtos.FormatValidation

fun interface FileValidator {
    fun validate(formatValidation: FormatValidation, contentResolver: ContentResolver, uri: Uri): Boolean
}
