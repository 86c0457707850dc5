/*
 * Holds the map screens' R.drawable ids under shorter names, for loading through a Context, for
 * example with ContextCompat.getDrawable.
 */
package app.maps;

import com.valdatec.R;

/**
 * The map screens' drawables.
 */
public final class DrawableIds {

    public static final int addressMarker = R.drawable.maps_address_marker;
    public static final int checkIcon = R.drawable.maps_check_icon;
    public static final int checkIconAnimated = R.drawable.maps_check_icon_animated;
    public static final int crossIcon = R.drawable.maps_cross_icon;
    public static final int crossIconAnimated = R.drawable.maps_cross_icon_animated;
    public static final int defaultResultIcon = R.drawable.maps_default_result_icon;
    /**
     * A drawable id; LayoutIds.divider has the same name but is a separate layout id.
     */
    public static final int divider = R.drawable.maps_divider;
    public static final int icon = R.drawable.maps_icon;
    public static final int userLocationMarker = R.drawable.maps_user_location_marker;

    private DrawableIds() {
    }
}
