/*
 * Short names for view ids of the dialog layouts, each copying one field of this package's R.id.
 * The upper-case fields read upper-case R.id names as they stand.
 */
package app.resources6;

/**
 * View ids of the dialog layouts.
 */
public final class DialogIds {
    public static final int BUTTONS_LAYOUT = R.id.BUTTONS_LAYOUT;
    public static final int BUTTON_PRIMARY = R.id.BUTTON_PRIMARY;
    public static final int BUTTON_PRIMARY_IN_RELATIVE_LAYOUT = R.id.BUTTON_PRIMARY_IN_RELATIVE_LAYOUT;
    public static final int SUBTITLE = R.id.SUBTITLE;
    /**
     * TAB_LAYOUT and tab_layout read two R.id names that differ only in case, so they are two
     * different ids; the same holds for VIEW_PAGER and view_pager, and for TITLE and title.
     */
    public static final int TAB_LAYOUT = R.id.TAB_LAYOUT;
    public static final int TITLE = R.id.TITLE;
    public static final int VIEW_PAGER = R.id.VIEW_PAGER;
    public static final int actionText = R.id.actionText;
    public static final int bannerImage = R.id.bannerImage;
    public static final int bannerView = R.id.bannerView;
    public static final int bottom_shadow = R.id.bottom_shadow;
    public static final int buttons = R.id.buttons;
    /**
     * closeButton and close_button are likewise two separate ids, so a lookup with one never finds
     * a view tagged with the other.
     */
    public static final int closeButton = R.id.closeButton;
    public static final int close_button = R.id.close_button;
    public static final int container = R.id.container;
    public static final int containerId = R.id.containerId;
    public static final int contentContainer = R.id.contentContainer;
    public static final int description = R.id.description;
    public static final int dialogContainer = R.id.dialogContainer;
    /**
     * fullIllustrationImage and illustrationImage, together with fullIllustrationView and
     * illustrationView, are four separate ids.
     */
    public static final int fullIllustrationImage = R.id.fullIllustrationImage;
    public static final int fullIllustrationView = R.id.fullIllustrationView;
    public static final int illustrationImage = R.id.illustrationImage;
    public static final int illustrationView = R.id.illustrationView;
    /**
     * outsideTouchArea and touchArea are separate ids.
     */
    public static final int outsideTouchArea = R.id.outsideTouchArea;
    public static final int scroll_view = R.id.scroll_view;
    public static final int secondaryButton = R.id.secondaryButton;
    public static final int tab_layout = R.id.tab_layout;
    public static final int title = R.id.title;
    public static final int titleContainer = R.id.titleContainer;
    public static final int titleText = R.id.titleText;
    public static final int top_shadow = R.id.top_shadow;
    public static final int touchArea = R.id.touchArea;
    public static final int view_pager = R.id.view_pager;
}
