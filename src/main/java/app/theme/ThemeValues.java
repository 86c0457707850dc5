package app.theme;

import app.resources.R;

/**
 * The app theme's shared values: CODE is the colour resource that hosts resolve for the custom
 * tabs they open.
 */
public final class ThemeValues {
    public static final int CODE = R.color.action_bar_background;

    private ThemeValues() {
    }
}
