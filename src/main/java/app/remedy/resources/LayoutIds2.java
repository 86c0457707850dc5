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
    public static final int page_indicator = R.layout.remedy_page_indicator;
    public static final int page_indicator_dot = R.layout.remedy_page_indicator_dot;
    public static final int dialog_rrn = R.layout.remedy_dialog_rrn;
    public static final int kycLandingLayout = R.layout.remedy_kyc_landing;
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

    // Onboarding ("OU") flow
    public static final int actionWidget = R.layout.ou_action_widget;
    public static final int explanationWidget = R.layout.ou_explanation_widget;
    public static final int optionsFragment = R.layout.ou_options_fragment;
    public static final int progress_widget = R.layout.ou_progress_widget;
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
