package app.ui.list

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

/**
 * Rebinds a title's links as in-place taps: for every link,
 * [urlAction] decides what to do with its URL. A non-null result replaces the source
 * [URLSpan]s with a span that runs that action instead of opening a browser; a null result
 * leaves the span untouched.
 */
object LinkActionBinder {

    /**
     * Only URLSpans are visited; other spans stay as they are.
     */
    fun bindLinkActions(title: SpannableStringBuilder, urlAction: (url: String) -> (() -> Unit)?) {
        // Spans are fetched once up front, so spans added below are never revisited.
        title.getSpans(0, title.length, URLSpan::class.java).forEach { link ->
            val action = urlAction(link.url)
            if (action != null) {
                val span = title.getSpanStart(link)
                val end = title.getSpanEnd(link)
                // Reusing the original bounds and flags makes the new span cover exactly the same
                // text.
                val flags = title.getSpanFlags(link)
                title.removeSpan(link) // drop the default open-a-browser behavior
                title.setSpan(ActionSpan(action), span, end, flags)
            }
        }
    }

    private class ActionSpan(private val action: () -> Unit) : ClickableSpan() {
        /**
         * Runs the action in place of the default link click.
         */
        override fun onClick(widget: View) = action()
    }
}
