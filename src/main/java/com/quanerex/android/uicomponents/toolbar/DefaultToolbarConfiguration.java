/*
 * Supplies the default toolbar values: the navigation, back and close icons come from the shared
 * resolvers in ToolbarConfiguration.ToolbarValues, and the background colour and elevation are
 * read directly from ToolbarAttributes resource ids.
 */
package com.quanerex.android.uicomponents.toolbar;

import toolbarresources.ToolbarAttributes;

public final class DefaultToolbarConfiguration implements ToolbarConfiguration {
    @Override
    public int getNavigationIcon() {
        // The resolver ignores the configuration passed in and returns one fixed icon id.
        return ToolbarConfiguration.ToolbarValues.resolveNavigationIcon(this);
    }

    @Override
    public int getBackgroundColor() {
        return ToolbarAttributes.backgroundColor;
    }

    @Override
    public int getBackIcon() {
        return ToolbarConfiguration.ToolbarValues.resolveBackIcon(this);
    }

    @Override
    public int getCloseIcon() {
        return ToolbarConfiguration.ToolbarValues.resolveCloseIcon(this);
    }

    @Override
    public int getElevation() {
        return ToolbarAttributes.elevation;
    }
}
