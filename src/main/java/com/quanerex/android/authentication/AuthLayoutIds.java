package com.quanerex.android.authentication;

/**
 * Public layout resource ids for the authentication error view and dialog.
 */
public final class AuthLayoutIds {

    /**
     * Layout of the authentication error view
     */
    public static final int layoutId = R.layout.ml_auth_error;

    /**
     * Layout of the authentication error dialog
     */
    public static final int dialogLayoutId = R.layout.ml_auth_dialog;

}
