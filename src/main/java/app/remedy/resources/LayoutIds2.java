/*
 * Gathers the layout resource ids that the remedy challenge screens and the onboarding flow
 * inflate, one static int per layout, each copied from this package's R.layout. A field name does
 * not always match its resource name, so a rename or a search should go by the R.layout name on
 * the right, not by the field. A private constructor keeps the class from being instantiated.
 */
package app.remedy.resources;

/**
 * The layouts of the remedy screens and widgets, by the names their code uses.
 */
public final class LayoutIds2 {
    public static final int remedy_fragment_blank_modal = R.layout.remedy_fragment_blank_modal;
    public static final int remedy_blank_modal_carousel_item = R.layout.remedy_blank_modal_carousel_item;
    public static final int remedy_bullet_item = R.layout.remedy_bullet_item;
    public static final int remedy_icon_item = R.layout.remedy_icon_item;
    public static final int remedy_item_linktext = R.layout.remedy_item_linktext;
    /**
     * page_indicator and page_indicator_dot drop the remedy_ prefix that their resources carry;
     * the same holds for dialog_rrn, checkbox_view, radio_button_view, progress_button and
     * confirmation_dialog below.
     */
    public static final int page_indicator = R.layout.remedy_page_indicator;
    public static final int page_indicator_dot = R.layout.remedy_page_indicator_dot;
    public static final int dialog_rrn = R.layout.remedy_dialog_rrn;
    public static final int kycLandingLayout = R.layout.remedy_kyc_landing;
    /**
     * remedy_action_item and remedy_item_action are two different layouts whose names differ only
     * in word order, so pick by the resource, not by the similar field names.
     */
    public static final int remedy_action_item = R.layout.remedy_action_item;
    public static final int remedy_item_action = R.layout.remedy_item_action;
    public static final int remedy_item_footer_checkbox = R.layout.remedy_item_footer_checkbox;
    public static final int checkbox_view = R.layout.remedy_checkbox_view;
    public static final int radio_button_view = R.layout.remedy_radio_button_view;
    public static final int progress_button = R.layout.remedy_progress_button;
    public static final int remedy_kyc_option_item = R.layout.remedy_kyc_option_item;
    public static final int remedy_group_item_primary = R.layout.remedy_group_item_primary;
    public static final int remedy_group_item_secondary = R.layout.remedy_group_item_secondary;
    public static final int confirmation_dialog = R.layout.remedy_confirmation_dialog;
    /**
     * logoWidget reads an ou_ layout although it sits among the remedy layouts.
     */
    public static final int logoWidget = R.layout.ou_logo_widget;

    // Challenge screens
    public static final int SUBTITLE_LAYOUT = R.layout.remedy_subtitle_item;
    public static final int DIVIDER_LAYOUT = R.layout.remedy_divider_item;
    public static final int actionLinkBottomSheetLayout = R.layout.remedy_action_link_bottom_sheet;
    public static final int reviewAndConfirmLayout = R.layout.remedy_review_and_confirm;
    public static final int remedyDialog = R.layout.remedy_dialog;
    public static final int reviewDataLayout = R.layout.remedy_review_data;
    public static final int reviewInfoLayout = R.layout.remedy_review_info;
    public static final int multiListLayout = R.layout.remedy_multi_list;
    /**
     * ACTION_LAYOUT and STEP_ACTION_LAYOUT both read remedy_link_action_item, so they hold the
     * same id, and a change to that one layout reaches every screen that inflates either field.
     */
    public static final int ACTION_LAYOUT = R.layout.remedy_link_action_item;
    public static final int STEP_ACTION_LAYOUT = R.layout.remedy_link_action_item;
    public static final int remedy_fragment_card_list = R.layout.remedy_fragment_card_list;
    public static final int empty_challenge_fragment = R.layout.remedy_empty_challenge_fragment;
    public static final int blocker_fragment = R.layout.remedy_blocker_fragment;
    public static final int congrats_fragment = R.layout.remedy_congrats_fragment;
    public static final int fragment_feedback_screen = R.layout.remedy_fragment_feedback_screen;
    public static final int fragmentTyc = R.layout.remedy_fragment_tyc;
    public static final int fragment_options = R.layout.remedy_fragment_options;
    public static final int fragment_options_list = R.layout.remedy_fragment_options_list;
    public static final int remedy_fragment_kyc_options = R.layout.remedy_fragment_kyc_options;
    public static final int remedy_fragment_kyc_options_list = R.layout.remedy_fragment_kyc_options_list;
    public static final int remedy_fragment_option_ranked = R.layout.remedy_fragment_option_ranked;
    public static final int fragmentMultipleOptions = R.layout.remedy_fragment_multiple_options;
    /**
     * header, tapTargetRow and actionButton read the remedy_multiple_options_ layouts, but their
     * short field names carry none of that prefix; header is easy to confuse with the view id
     * Id.header of the same name.
     */
    public static final int header = R.layout.remedy_multiple_options_header;
    public static final int tapTargetRow = R.layout.remedy_multiple_options_row;
    public static final int actionButton = R.layout.remedy_multiple_options_action;
    public static final int remedy_dialog_input_form = R.layout.remedy_dialog_input_form;
    public static final int dialogable_fragment = R.layout.remedy_dialogable_fragment;
    public static final int filtered_item_view = R.layout.remedy_filtered_item_view;
    public static final int remedy_kyc_text_field = R.layout.remedy_kyc_text_field;

    // Onboarding ("OU") flow
    public static final int actionWidget = R.layout.ou_action_widget;
    public static final int explanationWidget = R.layout.ou_explanation_widget;
    public static final int optionsFragment = R.layout.ou_options_fragment;
    public static final int searchable_fragment = R.layout.ou_searchable_fragment;
    public static final int searchWidget = R.layout.ou_search_widget;
    public static final int searchDialog = R.layout.ou_search_dialog;
    public static final int searchOptionItem = R.layout.ou_search_option_item;
    /**
     * progress_widget reads ou_progress_widget, a different layout from progress_button above.
     */
    public static final int progress_widget = R.layout.ou_progress_widget;
    /**
     * radio_button_item, an ou_ layout, and radio_button_view above, a remedy_ layout, are
     * separate resources.
     */
    public static final int radio_button_item = R.layout.ou_radio_button_item;
    public static final int userInputWidget = R.layout.ou_user_input_widget;
    public static final int single_input_fragment = R.layout.ou_single_input_fragment;
    public static final int reviewFragment = R.layout.ou_review_fragment;
    public static final int storeSelectorFragment = R.layout.ou_store_selector_fragment;
    public static final int review_widget_group = R.layout.ou_review_widget_group;
    public static final int review_widget_item = R.layout.ou_review_widget_item;
    public static final int userIdentificationFragment = R.layout.ou_user_identification_fragment;
    public static final int remedy_addresses_widget = R.layout.remedy_addresses_widget;
    public static final int userIdentificationInputWidget = R.layout.ou_user_identification_input_widget;

    private LayoutIds2() {
    }
}
