package uikit;

/**
 * Integers of the full screen modal.
 */
public final class Integers {
    public static final int fullScreenModalTrackerValue = R.integer.ui_full_screen_modal_status_bar_duration;
}
