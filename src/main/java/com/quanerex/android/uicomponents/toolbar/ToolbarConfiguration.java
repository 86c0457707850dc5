/*
 * Defines what a toolbar setup provides: int resource ids for the background colour, back, close
 * and navigation icons, plus an elevation value. Action names the navigation modes, and each mode
 * carries a string equal to its constant name. ToolbarValues holds static resolvers that
 * implementations can delegate to.
 */
package com.quanerex.android.uicomponents.toolbar;

import toolbarresources.ToolbarDrawables;
import toolbarresources.ToolbarIcons;

public interface ToolbarConfiguration {

    public enum Action {
        BACK("BACK"),
        CLOSE("CLOSE"),
        NONE("NONE"),
        DRAWER("DRAWER");

        private final String navigationAction;

        Action(String str) {
            this.navigationAction = str;
        }

        public final String getNavigationAction() {
            return this.navigationAction;
        }
    }

    int getBackgroundColor();

    int getBackIcon();

    int getCloseIcon();

    int getNavigationIcon();

    int getElevation();

    /**
     * Each resolver ignores its configuration argument and returns one fixed resource id, so every
     * caller gets the same icon.
     */
    public static final class ToolbarValues {

        public static int resolveNavigationIcon(ToolbarConfiguration toolbarConfiguration) {
            return ToolbarIcons.navigationIcon;
        }

        public static int resolveBackIcon(ToolbarConfiguration toolbarConfiguration) {
            return ToolbarDrawables.backIcon;
        }

        public static int resolveCloseIcon(ToolbarConfiguration toolbarConfiguration) {
            return ToolbarIcons.closeIcon;
        }
    }
}
