package app.imaging;

import android.graphics.drawable.Drawable;

/**
 * This interface declares a method to obtain a {@link Drawable} base icon.
 */
public interface IconProvider {
    /**
     * Get a base icon as a Drawable.
     * @return Drawable base icon
     */
    Drawable getDrawable();
}
