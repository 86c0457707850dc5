/*
 * Accepts a file only when its resolved extension appears in the rule's format list.
 */
package validators

import android.content.ContentResolver
import android.net.Uri
import app.remedy.utils.UriFileUtils
import com.quanerex.android.remedy.dtos.FormatValidation

object FormatsValidator : FileValidator {
    override fun validate(formatValidation: FormatValidation, contentResolver: ContentResolver, uri: Uri): Boolean {
        val extension = UriFileUtils.getExtension(contentResolver, uri)
        val allowedFormats = formatValidation.data?.formats
        // Null data or a null formats list means no restriction, so the file passes.
        return allowedFormats?.contains(extension) ?: true
    }
}
