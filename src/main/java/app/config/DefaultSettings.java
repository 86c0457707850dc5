/*
 * Settings2 whose icon size and padding come from the Colors defaults and which is always enabled;
 * strokeWidth is never assigned, so it reads as zero.
 */
package app.config;

import app.resources5.Colors;

public final class DefaultSettings implements Settings2 {

    private final int iconSize = Colors.defaultIcon;
    private final int padding = Colors.defaultPadding;
    private final boolean enabled = true;
    private int strokeWidth;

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
