package com.quanerex.android.mobile_permissions.permissions;

/**
 * Permission dialog strings ids.
 */
public final class PermissionStringIds {

    /**
     * Id for the string title.
     */
    public static final int stringTitle = R.string.permission_request_title;

    /**
     * Id for the string message.
     */
    public static final int stringMessage = R.string.permission_request_message;
}
