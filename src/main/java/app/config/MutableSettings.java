/*
 * Settings2 whose icon size comes from Colors.mutableIcon and whose padding reuses that same
 * value; strokeWidth and enabled are never set, so they read as 0 and false.
 */
package app.config;

import app.resources5.Colors;

public final class MutableSettings implements Settings2 {

    private final int iconSize = Colors.mutableIcon;
    /**
     * Field initializers run top to bottom, so iconSize is already set when padding copies it.
     */
    private final int padding = iconSize;
    private int strokeWidth;
    private boolean enabled;

    @Override
    public int getIconSize() {
        return iconSize;
    }

    @Override
    public int getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public int getPadding() {
        return padding;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
