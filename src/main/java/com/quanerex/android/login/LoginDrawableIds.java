/*
 * Holds drawable resource ids for the login screens; logoIcon becomes the support action bar logo.
 */
package com.quanerex.android.login;

public final class LoginDrawableIds {

    public static final int backIcon = 2131231275;
    public static final int logoIcon = 2131231279;
    public static final int closeIcon = 2131231280;

}
