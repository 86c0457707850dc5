package com.quanerex.android.login;

/**
 * The transitions of the login screens: the platform's fades when a login closes or finishes, its
 * slides when a screen opens or goes back.
 */
public final class LoginAnimIds {
    public static final int CLOSE_ENTER_ANIM = android.R.anim.fade_in;
    public static final int CLOSE_EXIT_ANIM = android.R.anim.fade_out;
    public static final int FINISH_ENTER_ANIM = android.R.anim.fade_in;
    public static final int FINISH_EXIT_ANIM = android.R.anim.fade_out;
    public static final int backEnterAnim = android.R.anim.slide_in_left;
    public static final int backExitAnim = android.R.anim.slide_out_right;
    public static final int enterAnim = android.R.anim.fade_in;
    public static final int exitAnim = android.R.anim.fade_out;
    public static final int openEnterAnim = android.R.anim.slide_in_left;
    public static final int openExitAnim = android.R.anim.fade_out;

    private LoginAnimIds() {
    }
}
