package com.quanerex.android.login;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Reserves width for the text plus two spaces but draws only one trailing space, which leaves
 * extra blank room after it.
 */
public class TrailingSpaceSpan extends ReplacementSpan {
    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        return (int) (paint.measureText(charSequence, i, i2) + (paint.measureText(" ", 0, 1) * 2.0f));
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        canvas.drawText(((Object) charSequence.subSequence(i, i2)) + " ", f, i4, paint);
    }
}
