/*
 * Settings2 with the Colors default icon size and padding and a fixed stroke width of 8; enabled
 * is never assigned, so isEnabled returns false.
 */
package app.config;

import app.resources5.Colors;

public final class FixedSettings implements Settings2 {

    private final int iconSize = Colors.defaultIcon;
    private final int padding = Colors.defaultPadding;
    private final int strokeWidth = 8;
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
