package com.quanerex.android.mobile_permissions.permissions;

/**
 * Permission dialog layouts ids.
 */
public final class PermissionLayoutIds {

    /**
     * Id for the first layout option for the dialog.
     */
    public static final int layoutPrimary = R.layout.permission_layout_primary;

    /**
     * Id for the second layout option for the dialog.
     */
    public static final int layoutSecondary = R.layout.permission_layout_secondary;

    /**
     * Id for the third layout option for the dialog.
     */
    public static final int layoutTertiary = R.layout.permission_layout_tertiary;
}
