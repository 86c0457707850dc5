/*
 * Text size contract: a size resolved from a Context, a scale factor and an auto-scale flag.
 */
package app.sizing;

import android.content.Context;

public interface TextSizeSpec {

    int resolveSize(Context context);

    float getScaleFactor();

    boolean isAutoScaled();
}
