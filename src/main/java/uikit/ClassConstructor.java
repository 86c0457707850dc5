package uikit;

/**
 * Integers of the full screen modal.
 */
public final class ClassConstructor {
    public static final int fullScreenModalTrackerValue = R.integer.ui_full_screen_modal_status_bar_duration;
}
