package actionbar;

/**
 * Color resources of the action bar.
 */
public final class Colors {

    /** Toolbar color under a collapsing header's scrim. */
    public static final int transparentColor = R.color.action_bar_transparent;
    public static final int transparentTitleColor = R.color.action_bar_transparent_title;
    /** Default background color. */
    public static final int defaultBackgroundColor = R.color.action_bar_background;
    /** Default title color. */
    public static final int defaultTitleColor = R.color.action_bar_title;
    public static final int defaultIconColor = R.color.action_bar_icon;

    private Colors() {
    }
}
