/*
 * Text appearance contract: typeface, color resource and value, size and letter spacing.
 */
package app.typography;

import android.content.Context;
import android.graphics.Typeface;

public interface TextStyleSpec {

    Typeface getTypeface(Context context);

    int getColorRes();

    int getColor(Context context);

    int getSize(Context context);

    float getLetterSpacing(Context context);
}
