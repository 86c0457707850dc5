/*
 * Text view that treats any text set on it as HTML, replaces each anchor's URLSpan with a LinkSpan
 * over the same range, then installs LinkTouchMovementMethod. While isConsumeLinkTaps is true, a
 * touch is reported as handled only when linkHit was set during that event, so other touches are
 * returned as unhandled to the parent views.
 */
package com.quanerex.android.user_blocker.widgets

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import links.LinkSpan
import links.LinkTouchMovementMethod

class LinkableLabel(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    private var isConsumeLinkTaps = true
    var linkHit = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Reset before dispatch so that a hit from an earlier event doesn't count for this one.
        linkHit = false
        val res = super.onTouchEvent(event)
        return if (isConsumeLinkTaps) linkHit else res
    }
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // currently only handling <a> tags
        val htmlString = text?.toString().orEmpty()
        if (htmlString.isEmpty()) {
            super.setText(htmlString, type)
            return
        }
        val spanned = Html.fromHtml(text.toString())
        val spannableString = SpannableString(spanned)
        val urlSpans = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
        for (span in urlSpans) {
            val url = span.url
            val linkSpan = LinkSpan(url, context)
            spannableString.setSpan(
                linkSpan,
                spannableString.getSpanStart(span),
                spannableString.getSpanEnd(span),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The original span is removed so that only the LinkSpan handles the click.
            spannableString.removeSpan(span)
        }
        super.setText(spannableString, TextView.BufferType.SPANNABLE)
        val linkTouchMovementMethod = LinkTouchMovementMethod.getInstance()
        movementMethod = linkTouchMovementMethod
    }
}
