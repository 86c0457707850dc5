/*
 * Names the drawable resource ids of the remedy screens and of the onboarding flow, each field
 * copying one R.drawable id. The back and next icons each have an enabled and a disabled id, and
 * choosing between them is left to the code that reads these fields.
 */
package app.remedy.resources;

/**
 * The drawables of the remedy screens and widgets, by the names their code uses.
 */
public final class DrawableIds {
    public static final int plusIcon = R.drawable.remedy_plus_icon;
    public static final int enabledBackIcon = R.drawable.remedy_back_enabled;
    public static final int disabledBackIcon = R.drawable.remedy_back_disabled;
    public static final int enabledNextIcon = R.drawable.remedy_next_enabled;
    public static final int disabledNextIcon = R.drawable.remedy_next_disabled;

    // Onboarding ("OU") flow
    public static final int bg_warning_shape = R.drawable.ou_bg_warning_shape;
    public static final int inputBackground = R.drawable.ou_input_background;
    public static final int inputBackgroundDisabled = R.drawable.ou_input_background_disabled;
    public static final int day_default_background = R.drawable.ou_day_default_background;
    public static final int day_selected_background = R.drawable.ou_day_selected_background;
    public static final int day_blocked_background = R.drawable.ou_day_blocked_background;
    public static final int day_error_background = R.drawable.ou_day_error_background;
    /**
     * Reads a remedy_ drawable although it sits in the onboarding group.
     */
    public static final int closeIcon = R.drawable.remedy_close;
}
