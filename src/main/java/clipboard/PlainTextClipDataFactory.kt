/*
 * Builds plain-text ClipData with the given label and text.
 */
package clipboard

import android.content.ClipData

object PlainTextClipDataFactory : ClipDataFactory {
    override fun createClipData(label: String, text: String): ClipData =
        ClipData.newPlainText(label, text)
}
