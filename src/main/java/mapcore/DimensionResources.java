/*
 * Holds the resource id of the map padding, not a pixel value.
 */
package mapcore;

import com.valdatec.R;

/**
 * The map view's padding.
 */
public final class DimensionResources {

    public static final int mapPadding = R.dimen.maps_map_padding;

    private DimensionResources() {
    }
}
