/*
 * Names the login layouts by resource id, for inflation or setContentView. Some names drop the
 * resource's login_ prefix, and the lower-case ones match their resource names exactly.
 */
package com.quanerex.android.login;

/**
 * The login layouts.
 */
public final class LoginLayouts {
    public static final int LOGIN_CARD = R.layout.login_card;
    public static final int LOGIN_FORM = R.layout.login_form;
    /**
     * The constant's name and its resource name differ in the login_ prefix, so a search by either
     * alone can miss the other.
     */
    public static final int MELI_CIRCLE_PROGRESS_BAR = R.layout.login_meli_circle_progress_bar;
    public static final int SPINNER_LAYOUT = R.layout.login_spinner_layout;
    /**
     * The four coordinator layouts are only referenced here; each is a separate resource.
     */
    public static final int coordinator_common = R.layout.coordinator_common;
    public static final int coordinator_content = R.layout.coordinator_content;
    public static final int coordinator_home = R.layout.coordinator_home;
    public static final int coordinator_panel = R.layout.coordinator_panel;
    public static final int fragment_assisted_login = R.layout.fragment_assisted_login;
    public static final int login_smart_lock_resolution_activity = R.layout.login_smart_lock_resolution_activity;
    public static final int toolbar_image_text = R.layout.toolbar_image_text;

    private LoginLayouts() {
    }
}
