/*
 * Builds a span that applies a Typeface, using the platform TypefaceSpan on API 28 (P) and later
 * and CompatTypefaceSpan below that.
 */
package font.typeface;

import android.graphics.Typeface;
import android.os.Build;
import android.text.style.TypefaceSpan;

public class TypefaceSpanFactory {
    public TypefaceSpan createSpan(final Typeface typeface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new TypefaceSpan(typeface);
        }
        return new CompatTypefaceSpan(typeface);
    }
}
