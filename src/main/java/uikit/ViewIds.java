package uikit;

/**
 * View ids of the full screen modal layout.
 */
public final class ViewIds {
    public static final int fullScreenModalContent = R.id.flox_full_screen_modal_layout;
    public static final int fullScreenModalSecondaryExit = R.id.full_screen_modal_secondary_exit;
    public static final int fullScreenModalToolbar = R.id.full_screen_modal_toolbar;
}
