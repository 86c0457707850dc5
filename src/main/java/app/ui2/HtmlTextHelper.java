package app.ui2;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;

public final class HtmlTextHelper {

    private static final String TAG = "f";

    /**
     * Interceptor of the <a> links
     */
    public interface LinkClickListener {
        /**
         * Received every time a link is intercepted inside the HTML
         *
         * @param url The url of the link clicked
         */
        void onUrlClick(String url);
    }

    /**
     * Replaces a URLSpan with a ClickableSpan over the same range and flags, so clicks reach the
     * listener instead of the URL's default action. With a null listener, clicks do nothing.
     */
    private static void linkifySpan(final SpannableStringBuilder spannable, final URLSpan urlSpan, final LinkClickListener clickListener) {
        final int start = spannable.getSpanStart(urlSpan);
        final int end = spannable.getSpanEnd(urlSpan);
        final int flags = spannable.getSpanFlags(urlSpan);
        final ClickableSpan clickable = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onUrlClick(urlSpan.getURL());
                }
            }
        };

        // Start, end and flags were read while the span was still attached; a removed span no
        // longer reports its range.
        spannable.setSpan(clickable, start, end, flags);
        spannable.removeSpan(urlSpan);
    }

    /**
     * Set the text to the TextView with {@link LinkMovementMethod} as {@link TextView#setMovementMethod(android.text.method.MovementMethod)}, and grant that
     * {@link LinkMovementMethod} will let the <a> tags enabled.
     *
     * @param textView      The TextView to apply the HTML text
     * @param HTMLText      The Original HTML
     * @param clickListener Listener that will receive every click on links. If
     *                      {@code null}, links are enabled, but clicks won't be intercepted.
     */
    public static void setHtmlText(final TextView textView, final String HTMLText, final LinkClickListener clickListener) {
        // Any exception is logged, not rethrown; the TextView is then left as it was unless
        // setText already ran.
        try {
            final CharSequence sequence = Html.fromHtml(HTMLText);
            final SpannableStringBuilder spannable = new SpannableStringBuilder(sequence);
            // The spans are copied into an array first, so rewriting them inside the loop does not
            // disturb iteration.
            final URLSpan[] spans = spannable.getSpans(0, sequence.length(), URLSpan.class);
            for (URLSpan span : spans) {
                linkifySpan(spannable, span, clickListener);
            }
            textView.setText(spannable);
            // Without LinkMovementMethod, taps never reach the ClickableSpan onClick handlers.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            CrashTracker.logException(new TrackableException(TAG + " setTextViewHTML()", e));
        }
    }
}
