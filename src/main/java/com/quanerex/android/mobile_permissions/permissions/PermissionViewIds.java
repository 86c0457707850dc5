package com.quanerex.android.mobile_permissions.permissions;

/**
 * Permission dialog view ids.
 */
public final class PermissionViewIds {

    /**
     * Id for the allow button.
     */
    public static final int allowButton = R.id.allow;

    /**
     * Id for the deny button.
     */
    public static final int denyButton = R.id.deny;

    /**
     * Id for the title text.
     */
    public static final int titleView = R.id.permission_title;

    /**
     * Id for the image.
     */
    public static final int iconView = R.id.permission_icon;
}
