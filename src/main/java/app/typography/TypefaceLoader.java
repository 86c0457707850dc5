/*
 * Loads a Typeface using the given Context.
 */
package app.typography;

import android.content.Context;
import android.graphics.Typeface;

public interface TypefaceLoader {

    Typeface loadTypeface(Context context);
}
