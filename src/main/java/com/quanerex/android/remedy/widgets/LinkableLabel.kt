/*
 * A text view that treats any non-empty text as HTML, swaps each URL span for the app's LinkSpan
 * and installs LinkTouchMovementMethod. It then reports a touch as handled only when something
 * sets linkHit while that touch is processed.
 */
package com.quanerex.android.remedy.widgets

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import links.LinkSpan
import links.LinkTouchMovementMethod
import text.StringUtils

class LinkableLabel : AppCompatTextView {

    private var consumeLinkHits: Boolean = true

    var linkHit: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Null or empty text skips HTML parsing and is set as plain text with the caller's buffer
        // type, leaving the movement method as it was.
        if (text != null && !StringUtils.isEmpty(text.toString())) {
            val sequence = Html.fromHtml(text.toString())
            val strBuilder = SpannableString(sequence)
            // Replace every plain URL span with the app's own link span
            strBuilder.getSpans(0, strBuilder.length, URLSpan::class.java).forEach { span ->
                strBuilder.setSpan(
                    LinkSpan(
                        span.url,
                        context
                    ), strBuilder.getSpanStart(span), strBuilder.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                strBuilder.removeSpan(span)
            }
            super.setText(strBuilder, BufferType.SPANNABLE)
            movementMethod = LinkTouchMovementMethod.getInstance()
            return
        }
        super.setText(text?.toString(), type)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Cleared before delegating, so only a link hit during this event's handling can set it.
        // Because consumeLinkHits stays true, touches off links return false and reach the parent.
        linkHit = false
        val res = super.onTouchEvent(event)

        if (consumeLinkHits) {
            return linkHit
        }

        return res
    }
}
