package uikit;

/**
 * Styles of the full screen modal.
 */
public final class Styles {
    public static final int fullScreenModalTheme = R.style.UI_FullScreenModal;
    public static final int fullScreenModalTrackerStyle = R.style.UI_FullScreenModal_StatusBar;
}
