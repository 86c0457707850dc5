package badge;

import android.content.Context;
import android.graphics.drawable.Drawable;

import config.ConfigManager;

/**
 * Styles the Notification Badge
 */
public interface BadgeStyler {

    /**
     * @return the elevation
     */
    float getElevation(Context context);

    /**
     * @return the radius
     */
    float getRadius(Context context);

    /**
     * @return the width
     */
    int getWidth(Context context);

    /**
     * @return the height
     */
    int getHeight(Context context);

    /**
     * @return the color
     */
    int getColor(Context context);

    /**
     * @return the start padding
     */
    float getStartPadding(Context context);

    /**
     * Create the configuration for the badge
     *
     * @param context       Context
     * @param layoutDrawable Badge layout
     * @param isLoyalty     true if the loyalty is visible
     * @return the badge configuration
     */
    ConfigManager createBadge(Context context,
            Drawable layoutDrawable, boolean isLoyalty);
}
