/*
 * Carries the header settings that DefaultActionBarDelegate reads: mode, colors, shadow, title,
 * actions and navigation. Only actions, headerColor, shadow and title have setters here; mode,
 * heading flag, tint, status bar color and navigation are read-only.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.List;

@Model
public class StandardHeader implements Serializable {
    private static final long serialVersionUID = 675746882642184728L;

    private HeaderMode mode;
    private String headerColor;
    /**
     * Defaults to false because DefaultActionBarDelegate.applyTitle unboxes getHeading, which
     * needs a non-null value.
     */
    private Boolean isHeading = false;
    /**
     * The exact value "none" removes the toolbar elevation; any other value leaves it unchanged.
     */
    private String shadow;
    private String title;
    /**
     * Each action becomes one menu item, matched back on selection by its text; the list must be
     * non-null when an item is selected.
     */
    private List<HeaderAction> actions;
    /**
     * Passed to Color.parseColor when not empty, so it must be a color string that method accepts,
     * such as "#FF0000".
     */
    private String tintColor;
    private String statusBarColor;
    private HeaderNavigation navigation;

    // Getters
    public List<HeaderAction> getActions() {
        return actions;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public Boolean getHeading() {
        return isHeading;
    }

    public HeaderMode getMode() {
        return mode;
    }

    public HeaderNavigation getNavigation() {
        return navigation;
    }

    public String getShadow() {
        return shadow;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public String getTintColor() {
        return tintColor;
    }

    public String getTitle() {
        return title;
    }

    //Setters
    public void setActions(final List<HeaderAction> actions) {
        this.actions = actions;
    }

    public void setHeaderColor(final String headerColor) {
        this.headerColor = headerColor;
    }

    public void setShadow(final String shadow) {
        this.shadow = shadow;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
