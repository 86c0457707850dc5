package uikit;

/**
 * Drawables of the full screen modal.
 */
public final class Drawables {
    public static final int navigationIcon = R.drawable.ui_full_screen_modal_close;
}
