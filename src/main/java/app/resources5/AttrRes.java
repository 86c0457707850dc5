/*
 * Short names for the UI kit's theme attribute ids. They are resolved against a Theme or read from
 * a TypedArray, not passed where a resource id is expected.
 */
package app.resources5;

/**
 * Theme attributes of the UI kit.
 */
public final class AttrRes {
    public static final int andesFabStyle = R.attr.andes_andes_fab_style;
    public static final int checkedDisabledToken = R.attr.andes_checked_disabled_token;
    public static final int checkedEnabledToken = R.attr.andes_checked_enabled_token;
    public static final int colorAttr = R.attr.andes_color_attr;
    public static final int rowEmptyAttr = R.attr.andes_row_empty_attr;
    public static final int toolbarColor = R.attr.andes_toolbar_color;
    public static final int topBarColor = R.attr.andes_top_bar_color;
    public static final int trackColorToken = R.attr.andes_track_color_token;
    public static final int uncheckedDisabledToken = R.attr.andes_unchecked_disabled_token;
    public static final int uncheckedEnabledToken = R.attr.andes_unchecked_enabled_token;
    /**
     * Holds the same int array object as R.styleable.AndesSwitchTokens, not a copy, so its
     * elements must stay unchanged; a styleable array like this is what obtainStyledAttributes
     * takes.
     */
    public static final int[] switchTokens = R.styleable.AndesSwitchTokens;
}
