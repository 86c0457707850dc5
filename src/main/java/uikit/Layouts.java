package uikit;

/**
 * Layouts of the full screen modal.
 */
public final class Layouts {
    public static final int fullScreenModalLayout = R.layout.ui_full_screen_modal;
}
