/*
 * Re-exports two maps dimension ids, card height and touch slop, from the imported com.valdatec.R.
 */
package resources;

import com.valdatec.R;

/**
 * The map cards' sizes.
 */
public final class DimenResources {

    public static final int cardHeight = R.dimen.maps_card_height;
    public static final int touchSlop = R.dimen.maps_touch_slop;

    private DimenResources() {
    }
}
