/*
 * Short names for the dialog layout resource ids, each copying one R.layout field, to pass to a
 * LayoutInflater. The upper-case and camelCase fields hold the same kind of id.
 */
package app.resources6;

/**
 * Layouts of the dialogs.
 */
public final class DialogLayouts {
    public static final int INITIAL_PAGE = R.layout.andes_initial_page;
    public static final int PRIMARY_BUTTON_WITH_FLOATING_BUTTON = R.layout.andes_primary_button_with_floating_button;
    /**
     * There are three secondary button layouts, plain, option and link, and each is its own
     * resource.
     */
    public static final int SECONDARY_BUTTON = R.layout.andes_secondary_button;
    public static final int SECONDARY_BUTTON_OPTION = R.layout.andes_secondary_button_option;
    public static final int SECONDARY_LINK_BUTTON = R.layout.andes_secondary_link_button;
    public static final int SLIDER_CONTENT = R.layout.andes_slider_content;
    public static final int bannerLayout = R.layout.andes_banner_layout;
    public static final int default_content = R.layout.andes_default_content;
    public static final int default_dialog = R.layout.andes_default_dialog;
    /**
     * dialog and default_dialog read two different layouts, andes_dialog and andes_default_dialog.
     */
    public static final int dialog = R.layout.andes_dialog;
    public static final int fullIllustrationLayout = R.layout.andes_full_illustration_layout;
    public static final int full_fragment = R.layout.andes_full_fragment;
    public static final int illustrationLayout = R.layout.andes_illustration_layout;
    /**
     * slider_dialog and slider_page are separate layouts from SLIDER_CONTENT above.
     */
    public static final int slider_dialog = R.layout.andes_slider_dialog;
    public static final int slider_page = R.layout.andes_slider_page;
}
