/*
 * Applies one fixed Typeface to spanned text when drawing and when measuring. If the text's
 * current typeface is bold or italic and the new typeface is not, it imitates that style with fake
 * bold or a glyph skew.
 */
package font.typeface;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * TypefaceSpan that applies a given Typeface, used below API 28.
 */
public class CompatTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    CompatTypefaceSpan(final Typeface typeface) {
        super("");
        this.typeface = typeface;
    }

    private void applyStyle(final Paint paint) {
        final int oldStyle = getStyleFlags(paint.getTypeface());

        // This keeps only the style bits that the paint's current typeface has and the new
        // typeface lacks. For example, a BOLD_ITALIC (3) paint with a BOLD (1) typeface gives 3 &
        // ~1 = 2, so only italic is faked.
        final int style = oldStyle & ~typeface.getStyle();
        if ((style & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((style & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        // This must run after the old style is read, because it replaces the typeface that
        // getStyleFlags inspected.
        paint.setTypeface(typeface);
    }

    private int getStyleFlags(final Typeface typeface) {
        // A paint with no typeface counts as having no style, so nothing is faked.
        if (typeface == null) {
            return 0;
        }
        return typeface.getStyle();
    }

    @Override
    public void updateDrawState(final TextPaint tp) {
        applyStyle(tp);
    }

    @Override
    public void updateMeasureState(final TextPaint paint) {
        applyStyle(paint);
    }
}
