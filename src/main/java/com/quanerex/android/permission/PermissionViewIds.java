/*
 * Exposes the view ids inside the extended dialog layout; the dialog fills its title and message
 * views by these ids.
 */
package com.quanerex.android.permission;

public final class PermissionViewIds {

    public static final int dialogButtonView = R.id.permission_dialog_button;
    public static final int dialogIconView = R.id.permission_dialog_icon;
    public static final int messageView = R.id.permission_dialog_message;
    public static final int titleView = R.id.permission_dialog_title;
}
