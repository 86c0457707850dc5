/*
 * Holds the cluster icon's two R.dimen ids, resolved into pixels through Resources.
 */
package app.maps;

import com.valdatec.R;

/**
 * The cluster icon's sizes.
 */
public final class MapDimens {

    public static final int iconPadding = R.dimen.maps_icon_padding;
    public static final int layerInset = R.dimen.maps_layer_inset;

    private MapDimens() {
    }
}
