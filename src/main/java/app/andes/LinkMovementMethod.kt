/*
 * Returns the shared link movement method only when the text holds clickable spans, and null
 * otherwise.
 */
package app.andes

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.text.style.ClickableSpan

/**
 * Advertise a [android.text.method.LinkMovementMethod] if there are [android.text.style.ClickableSpan]; null if else
 */
public fun CharSequence?.movementMethodFor(): MovementMethod? {
    val spans = this?.let { text ->
        val spanned = text as? Spanned ?: SpannableString(text)
        spanned.getSpans(0, text.length, ClickableSpan::class.java)
    } ?: emptyArray()

    // Null text also ends here, through the empty array.
    return if (spans.isEmpty()) null
    else LinkMovementMethod.getInstance()
}
