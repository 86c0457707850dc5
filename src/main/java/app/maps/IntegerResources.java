/*
 * Holds R.integer ids for the map screens' animation timings and alphas. Each is an id, read
 * through Resources.getInteger to get the number itself.
 */
package app.maps;

import com.valdatec.R;

/**
 * The map screens' durations and alphas.
 */
public final class IntegerResources {

    /**
     * This entry and the two pulse entries keep the resource's own name as the constant name; the
     * others are shortened.
     */
    public static final int andes_maps_cards_animation_duration = R.integer.andes_maps_cards_animation_duration;
    public static final int animationDuration = R.integer.maps_animation_duration;
    public static final int checkDelay = R.integer.maps_check_delay;
    public static final int defaultDuration = R.integer.maps_default_duration;
    public static final int fadeDuration = R.integer.maps_fade_duration;
    public static final int maps_pulse_alpha = R.integer.maps_pulse_alpha;
    public static final int maps_pulse_duration = R.integer.maps_pulse_duration;
    public static final int pinSelectedAnimationDuration = R.integer.maps_pin_selected_animation_duration;
    public static final int slideDuration = R.integer.maps_slide_duration;
    public static final int startOffset = R.integer.maps_start_offset;

    private IntegerResources() {
    }
}
