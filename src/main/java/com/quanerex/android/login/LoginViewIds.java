/*
 * Gathers the login screens' view ids under one class, so code can find views by these names
 * instead of through R.id directly. The upper-case constants map to ids with a login_ prefix,
 * while the lower-case ones mostly keep the resource's own name.
 */
package com.quanerex.android.login;

/**
 * The view ids of the login layouts (res/layout/login_*.xml and the coordinator layouts).
 */
public final class LoginViewIds {
    public static final int ACTION_BUTTON = R.id.login_action_button;
    public static final int CARD_ITEMS = R.id.login_card_items;
    public static final int CARD_SPINNER = R.id.login_card_spinner;
    public static final int CARD_TEXT_FIELD = R.id.login_card_text_field;
    public static final int FOOTER_TEXT = R.id.login_footer_text;
    public static final int FORM_SPINNER = R.id.login_form_spinner;
    public static final int ICON_VIEW = R.id.login_icon_view;
    /**
     * LAYOUT points at login_form_layout, which is a different resource from the plain layout id
     * further down.
     */
    public static final int LAYOUT = R.id.login_form_layout;
    public static final int LAYOUT_CARD = R.id.login_card_layout;
    public static final int LOGIN_BUTTON = R.id.login_button;
    public static final int PROGRESS_BAR = R.id.login_progress_bar;
    public static final int SECONDARY_BUTTON = R.id.login_secondary_button;
    public static final int SIGNUP_BUTTON = R.id.login_signup_button;
    public static final int SPINNER = R.id.login_spinner;
    public static final int SUBTITLE_TEXT = R.id.login_subtitle_text;
    /**
     * TAG holds a view resource id, not a logging string.
     */
    public static final int TAG = R.id.login_tag;
    public static final int TEXT_FIELD = R.id.login_text_field;
    public static final int TEXT_VIEW = R.id.login_text_view;
    public static final int TITLE_TEXT = R.id.login_title_text;
    public static final int appBarContainer = R.id.collapsing_toolbar;
    public static final int appBarLayout = R.id.appBarLayout;
    public static final int app_bar_layout_container = R.id.app_bar_layout_container;
    public static final int button = R.id.button;
    public static final int cardItems = R.id.cardItems;
    public static final int collapsing_toolbar = R.id.collapsing_toolbar;
    public static final int container = R.id.container;
    public static final int content_frame = R.id.content_frame;
    public static final int divider = R.id.divider;
    public static final int footer = R.id.footer;
    public static final int frame_layout = R.id.frame_layout;
    public static final int header_image = R.id.header_image;
    public static final int header_text = R.id.header_text;
    public static final int header_toolbar = R.id.header_toolbar;
    public static final int image_view_list_item_icon = R.id.image_view_list_item_icon;
    public static final int layout = R.id.layout;
    public static final int navigationList = R.id.navigationList;
    public static final int secondaryButton = R.id.secondaryButton;
    public static final int secondaryStub = R.id.secondaryStub;
    public static final int spinner = R.id.spinner;
    public static final int stub = R.id.stub;
    public static final int subtitle = R.id.subtitle;
    public static final int tertiaryButton = R.id.tertiaryButton;
    public static final int textfield = R.id.textfield;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;

    /**
     * The constructor is private and the class never calls it, so the class only carries constants
     * and is never instantiated.
     */
    private LoginViewIds() {
    }
}
