/*
 * Exposes the theme resource id used to build the extended dialog.
 */
package com.quanerex.android.permission;

public final class PermissionStyles {

    public static final int extendedDialogTheme = R.style.PermissionExtendedDialog;
}
