/*
 * Holds the filter list's R.dimen ids under shorter names. Each is a resource id to resolve into
 * pixels through Resources, not a size itself.
 */
package app.maps;

import com.valdatec.R;

/**
 * The filter list's spacings.
 */
public final class DimensionIds {

    public static final int horizontalMargin = R.dimen.maps_horizontal_margin;
    public static final int itemBottomSpacing = R.dimen.maps_item_bottom_spacing;
    public static final int itemTopSpacing = R.dimen.maps_item_top_spacing;
    public static final int sectionBottomSpacing = R.dimen.maps_section_bottom_spacing;
    public static final int sectionTopSpacing = R.dimen.maps_section_top_spacing;

    private DimensionIds() {
    }
}
