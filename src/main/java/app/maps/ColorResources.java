/*
 * Gathers the map screens' R.color ids as constants under shorter names. Each value is a resource
 * id, not a colour, and must be resolved through a Context, for example with
 * ContextCompat.getColor, before drawing.
 */
package app.maps;

import com.valdatec.R;

/**
 * The map screens' colours.
 */
public final class ColorResources {

    public static final int andes_blue_500 = R.color.maps_andes_blue_500;
    public static final int container_background = R.color.maps_container_background;
    public static final int defaultColor = R.color.maps_default_color;
    public static final int disabledTextColor = R.color.maps_disabled_text_color;
    public static final int enabledTextColor = R.color.maps_enabled_text_color;
    public static final int hintColor = R.color.maps_hint_color;
    public static final int innerColor = R.color.maps_inner_color;
    public static final int link = R.color.maps_link;
    public static final int muted = R.color.maps_muted;
    public static final int myLocationActive = R.color.maps_my_location_active;
    public static final int outerColor = R.color.maps_outer_color;
    public static final int textColor = R.color.maps_text_color;

    /**
     * Private so the class, which only holds constants, is never instantiated.
     */
    private ColorResources() {
    }
}
