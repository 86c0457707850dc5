/*
 * Line-height span that deepens only the line where the span ends, adding extraHeight to that
 * line's descent and bottom so space appears below the spanned text.
 */
package app.span

import android.graphics.Paint
import android.text.Spanned
import android.text.style.LineHeightSpan

class InlineLineHeightSpan(private val extraHeight: Int) : LineHeightSpan {
    private class SpanHelper {
        // True when the span ends at the line end or just before its last character.
        fun isSpanEndingAt(end: Int, text: CharSequence, span: Any): Boolean {
            val e = (text as Spanned).getSpanEnd(span)
            return e == end || e == end - 1
        }
    }

    companion object {
        private val helper = SpanHelper()
    }

    override fun chooseHeight(text: CharSequence, start: Int, end: Int, 
                            spanstartv: Int, v: Int, fm: Paint.FontMetricsInt) {
        // fm is adjusted in place per line; with extraHeight 8 and descent 12 the last line gets
        // descent 20.
        if (helper.isSpanEndingAt(end, text, this)) {
            fm.descent += extraHeight
            fm.bottom += extraHeight
        }
    }
}
