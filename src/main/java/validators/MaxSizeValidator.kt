/*
 * Accepts a file whose size in megabytes does not exceed the rule's max.
 */
package validators

import android.content.ContentResolver
import android.net.Uri
import app.remedy.utils.UriFileUtils
import com.quanerex.android.remedy.dtos.FormatValidation

object MaxSizeValidator : FileValidator {
    override fun validate(formatValidation: FormatValidation, contentResolver: ContentResolver, uri: Uri): Boolean {
        val fileSize = UriFileUtils.getFileSizeMb(contentResolver, uri)
        // Without data or max, Int.MAX_VALUE lets a file of any size pass.
        val maxSize = formatValidation.data?.max?.toInt() ?: Int.MAX_VALUE
        return fileSize <= maxSize
    }
}
