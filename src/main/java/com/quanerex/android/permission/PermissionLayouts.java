/*
 * Exposes the library's layout resource ids for the extended dialog and the rationale screen.
 */
package com.quanerex.android.permission;

public final class PermissionLayouts {

    public static final int extendedDialogLayout = R.layout.permission_activity_extended_dialog;
    public static final int permissionRationaleLayout = R.layout.permission_activity_layout;
}
