/*
 * Short names for view ids used in the UI kit's layouts, each copying one R.id field. Android view
 * ids are shared across layouts, so a generic id such as container or header can name views in
 * many layouts. findViewById must therefore run on the right root view to get the intended view.
 */
package app.resources5;

/**
 * View ids of the UI kit's layouts.
 */
public final class Id {
    /**
     * There are eight numbered accessibility action ids, 1 to 8, and no ninth, so anything that
     * picks one by index has only these eight.
     */
    public static final int accessibility_action_1 = R.id.accessibility_action_1;
    public static final int accessibility_action_2 = R.id.accessibility_action_2;
    public static final int accessibility_action_3 = R.id.accessibility_action_3;
    public static final int accessibility_action_4 = R.id.accessibility_action_4;
    public static final int accessibility_action_5 = R.id.accessibility_action_5;
    public static final int accessibility_action_6 = R.id.accessibility_action_6;
    public static final int accessibility_action_7 = R.id.accessibility_action_7;
    public static final int accessibility_action_8 = R.id.accessibility_action_8;
    /**
     * The bottomSheet ids include pairs that are easy to mix up, such as Frame and SecondFrame, or
     * View and Layout; each is its own id.
     */
    public static final int bottomSheetCloseButton = R.id.bottomSheetCloseButton;
    public static final int bottomSheetContainer = R.id.bottomSheetContainer;
    public static final int bottomSheetDivider = R.id.bottomSheetDivider;
    public static final int bottomSheetFrame = R.id.bottomSheetFrame;
    public static final int bottomSheetHeader = R.id.bottomSheetHeader;
    public static final int bottomSheetLayout = R.id.bottomSheetLayout;
    public static final int bottomSheetSecondFrame = R.id.bottomSheetSecondFrame;
    public static final int bottomSheetView = R.id.bottomSheetView;
    public static final int cardContainer = R.id.cardContainer;
    public static final int cardIcon = R.id.cardIcon;
    public static final int cardLayout = R.id.cardLayout;
    public static final int cardTitle = R.id.cardTitle;
    public static final int container = R.id.container;
    public static final int contentLayout = R.id.contentLayout;
    public static final int header = R.id.header;
    public static final int image = R.id.image;
    public static final int imageTextIcon = R.id.imageTextIcon;
    /**
     * imageTextIcon is a separate id from imageTextItemIcon.
     */
    public static final int imageTextItemIcon = R.id.imageTextItemIcon;
    public static final int imageTextItemTitle = R.id.imageTextItemTitle;
    public static final int indicator = R.id.indicator;
    /**
     * modalHeader, modalHeaderContainer, modalHeaderContent and modalHeaderImage are four distinct
     * ids, and modalImage is separate from modalHeaderImage.
     */
    public static final int modalContent = R.id.modalContent;
    public static final int modalHeader = R.id.modalHeader;
    public static final int modalHeaderContainer = R.id.modalHeaderContainer;
    public static final int modalHeaderContent = R.id.modalHeaderContent;
    public static final int modalHeaderImage = R.id.modalHeaderImage;
    public static final int modalImage = R.id.modalImage;
    public static final int modalTitle = R.id.modalTitle;
    public static final int nested = R.id.nested;
    public static final int pager = R.id.pager;
    public static final int scrollView = R.id.scrollView;
    public static final int stickyHeader = R.id.stickyHeader;
    public static final int textButtonsContainer = R.id.textButtonsContainer;
    public static final int textButtonsDivider = R.id.textButtonsDivider;
    public static final int textButtonsFirstButton = R.id.textButtonsFirstButton;
    public static final int textButtonsSecondButton = R.id.textButtonsSecondButton;
    public static final int textButtonsTitle = R.id.textButtonsTitle;
    public static final int textLabel = R.id.textLabel;
    public static final int thumbnail = R.id.thumbnail;
    public static final int thumbnailIcon = R.id.thumbnailIcon;
    /**
     * This titleText reads this package's R.id.titleText. DialogIds in another package has a field
     * of the same name that reads its own package's R.
     */
    public static final int titleText = R.id.titleText;
}
