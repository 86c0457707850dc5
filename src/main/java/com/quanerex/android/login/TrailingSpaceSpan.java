/*
 * Draws text followed by one space and reports a width that adds two space widths to the text's
 * own width.
 */
package com.quanerex.android.login;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class TrailingSpaceSpan extends ReplacementSpan {
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Example: text measuring 40 px with a 5 px space reports 40 + 5 * 2 = 50.
        return (int) (paint.measureText(text, start, end) + (paint.measureText(" ", 0, 1) * 2.0f));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Draws one space after the text, starting at x on the baseline y.
        canvas.drawText(text.subSequence(start, end) + " ", x, y, paint);
    }
}
