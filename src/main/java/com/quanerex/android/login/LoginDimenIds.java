/*
 * Holds the dimension resource id that sets the login toolbar's text size.
 */
package com.quanerex.android.login;

public final class LoginDimenIds {
    public static final int toolbarTextSize = 2131166240;
}
