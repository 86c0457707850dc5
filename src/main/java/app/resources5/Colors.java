/*
 * Short names for the UI kit's colour resource ids, each copying one field of this package's R
 * class. Most are R.color ids for getColor, but defaultIcon, defaultPadding and mutableIcon are
 * R.dimen ids and must be read as dimensions. Several names point at separate resources that look
 * alike, such as primary, primaryColor and colorPrimary, so a change to one colour does not reach
 * the others.
 */
package app.resources5;

/**
 * Colour (and a few size) resources of the UI kit.
 */
public final class Colors {
    /**
     * accent has enabled and pressed variants as separate ids, and primary follows the same
     * pattern below.
     */
    public static final int accent = R.color.andes_accent;
    public static final int accentEnabled = R.color.andes_accent_enabled;
    public static final int accentPressed = R.color.andes_accent_pressed;
    public static final int backgroundColor = R.color.andes_background_color;
    public static final int bg_primary = R.color.andes_bg_primary;
    public static final int bg_secondary = R.color.andes_bg_secondary;
    public static final int borderColor = R.color.andes_border_color;
    /**
     * caution, negative and positive are distinct from the feedback_caution, feedback_negative and
     * feedback_positive ids further down.
     */
    public static final int caution = R.color.andes_caution;
    public static final int colorBackground = R.color.andes_color_background;
    public static final int colorBorder = R.color.andes_color_border;
    public static final int colorFocus = R.color.andes_color_focus;
    public static final int colorOutline = R.color.andes_color_outline;
    public static final int colorPrimary = R.color.andes_color_primary;
    public static final int colorShadow = R.color.andes_color_shadow;
    public static final int colorStroke = R.color.andes_color_stroke;
    public static final int colorText = R.color.andes_color_text;
    public static final int commonSecondaryColor = R.color.andes_common_secondary_color;
    /**
     * This is a dimension id, which Resources.getColor rejects, so read it with getDimension or
     * getDimensionPixelSize.
     */
    public static final int defaultIcon = R.dimen.andes_default_icon;
    public static final int defaultPadding = R.dimen.andes_default_padding;
    /**
     * disabled and disabledColor are two separate colour resources.
     */
    public static final int disabled = R.color.andes_disabled;
    public static final int disabledColor = R.color.andes_disabled_color;
    public static final int fallbackColor = R.color.andes_fallback_color;
    public static final int feedback_caution = R.color.andes_feedback_caution;
    public static final int feedback_negative = R.color.andes_feedback_negative;
    public static final int feedback_positive = R.color.andes_feedback_positive;
    public static final int iconTint = R.color.andes_icon_tint;
    public static final int link = R.color.andes_link;
    public static final int modalContentColor = R.color.andes_modal_content_color;
    public static final int mutableIcon = R.dimen.andes_mutable_icon;
    public static final int negative = R.color.andes_negative;
    public static final int panelBackgroundColor = R.color.andes_panel_background_color;
    public static final int positive = R.color.andes_positive;
    public static final int primary = R.color.andes_primary;
    public static final int primaryColor = R.color.andes_primary_color;
    public static final int primaryEnabled = R.color.andes_primary_enabled;
    public static final int primaryPressed = R.color.andes_primary_pressed;
    /**
     * primaryProviderColor, secondaryProviderColor and tertiaryProviderColor are separate
     * resources from primary and secondary.
     */
    public static final int primaryProviderColor = R.color.andes_primary_provider_color;
    public static final int rowEmpty = R.color.andes_row_empty;
    public static final int rowFooter = R.color.andes_row_footer;
    public static final int rowHeader = R.color.andes_row_header;
    public static final int rowPrimary = R.color.andes_row_primary;
    public static final int rowSpaced = R.color.andes_row_spaced;
    public static final int secondary = R.color.andes_secondary;
    public static final int secondaryProviderColor = R.color.andes_secondary_provider_color;
    public static final int shadowColor = R.color.andes_shadow_color;
    public static final int tertiaryProviderColor = R.color.andes_tertiary_provider_color;
    public static final int thumbStrokeColor = R.color.andes_thumb_stroke_color;
    public static final int uncheckedColor = R.color.andes_unchecked_color;
    public static final int white = R.color.andes_white;
    /**
     * white_link is its own resource, apart from both white and link.
     */
    public static final int white_link = R.color.andes_white_link;
}
