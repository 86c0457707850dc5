/*
 * Helpers that set a TextView's content: they render HTML, join a text array under one alignment,
 * and map size tokens to fixed sizes.
 */
@file:JvmName("TextViewExtKt")

package app.extensions

import android.text.Html
import android.widget.TextView
import com.quanerex.android.remedy.dtos.TextArrayAlign
import com.quanerex.android.remedy.dtos.types.TextSize

fun TextView.setHtmlText(inputText: String) {
    val fromHtml = Html.fromHtml(
        inputText,
        Html.FROM_HTML_MODE_COMPACT
    )
    text = fromHtml
}

fun TextView.setTextArray(textArrayAlign: TextArrayAlign) {
    var textToDisplay = ""

    textArrayAlign.text.forEachIndexed { index, addedDescription ->
        textToDisplay = textToDisplay.plus(
            addedDescription
        )
        // The separator goes only between entries, so ["a","b"] becomes "a\n\nb", one entry gets
        // none, and an empty list leaves empty text.
        if ((index + 1) < textArrayAlign.text.size) {
            textToDisplay = textToDisplay.plus("\n\n")
        }
    }
    gravity = textArrayAlign.align.gravity
    text = textToDisplay
}

fun TextView.setTextSizeFromToken(size: TextSize?) {
    // The textSize setter takes scaled-pixel units; a null token or any unlisted token leaves the
    // current size unchanged.
    when (size) {
        TextSize.XXSMALL -> this.textSize = 12f
        TextSize.XSMALL -> this.textSize = 14f
        TextSize.SMALL -> this.textSize = 16f
        TextSize.MEDIUM -> this.textSize = 18f
        TextSize.LARGE -> this.textSize = 20f
        else -> Unit
    }
}
