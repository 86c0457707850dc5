/*
 * Holds the pulse's two R.dimen ids; turn them into pixels through Resources, for example with
 * getDimensionPixelSize.
 */
package app.maps;

import com.valdatec.R;

/**
 * The pulse marker's sizes.
 */
public final class DimenResources {

    public static final int maps_pulse_diameter = R.dimen.maps_pulse_diameter;
    public static final int maps_pulse_min_diameter = R.dimen.maps_pulse_min_diameter;

    private DimenResources() {
    }
}
