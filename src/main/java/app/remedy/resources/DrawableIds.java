package app.remedy.resources;

/**
 * The drawables of the remedy screens and widgets, by the names their code uses.
 */
public final class DrawableIds {
    // Onboarding ("OU") flow
    public static final int bg_warning_shape = R.drawable.ou_bg_warning_shape;
    public static final int inputBackground = R.drawable.ou_input_background;
    public static final int inputBackgroundDisabled = R.drawable.ou_input_background_disabled;
}
