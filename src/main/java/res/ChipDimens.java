/*
 * Re-exports three chip padding dimension ids from the imported com.valdatec.R; the private
 * constructor blocks instances.
 */
package res;

import com.valdatec.R;

/**
 * The filter chips' paddings.
 */
public final class ChipDimens {

    public static final int defaultDrawablePadding = R.dimen.maps_chip_default_drawable_padding;
    public static final int horizontalPadding = R.dimen.maps_chip_horizontal_padding;
    public static final int verticalPadding = R.dimen.maps_chip_vertical_padding;

    private ChipDimens() {
    }
}
