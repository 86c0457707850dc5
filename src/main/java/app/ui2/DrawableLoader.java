/*
 * Looks up a drawable resource by name in the app's own package and loads it with the context's
 * theme, returning null when no drawable has that name.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableLoader {
    public static Drawable loadDrawable(final Context context, String imageName) {
        final Resources resources = context.getResources();
        final int resourceId = resources.getIdentifier(imageName, "drawable", context.getPackageName());
        if (resourceId != 0) {
            return resources.getDrawable(resourceId, context.getTheme());
        }
        return null;
    }
}
