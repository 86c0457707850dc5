/*
 * Gathers, as int constants, the string resource ids that the permission dialogs, the data privacy
 * modal and its snackbars use. Because R is not imported, it resolves to the R class of this same
 * package.
 */
package com.quanerex.android.permission;

/**
 * String resource ids of the permission dialogs, the data privacy modal and its snackbars.
 */
public final class PermissionStrings {

    public static final int settingsButtonText = R.string.permission_settings_button;
    public static final int dataPrivacyTitle = R.string.permission_data_privacy_title;
    public static final int dataPrivacyMessage = R.string.permission_data_privacy_message;
    public static final int dataPrivacyMessageDetail = R.string.permission_data_privacy_message_detail;
    /**
     * In both the data privacy modal and the rationale dialog, the left button holds the accept
     * text and the right button the cancel text.
     */
    public static final int dataPrivacyLeftButton = R.string.permission_data_privacy_accept;
    public static final int dataPrivacyRightButton = R.string.permission_data_privacy_cancel;
    public static final int rationaleTitle = R.string.permission_rationale_title;
    public static final int rationaleMessage = R.string.permission_rationale_message;
    public static final int rationaleLeftButton = R.string.permission_rationale_accept;
    public static final int rationaleRightButton = R.string.permission_rationale_cancel;
    public static final int snackbarAction = R.string.permission_snackbar_action;
    public static final int locationDeniedMessage = R.string.permission_location_denied;
    public static final int locationGrantedMessage = R.string.permission_location_granted;
}
