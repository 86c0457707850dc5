/*
 * Gives the MeliCircleProgressBar styleable array and its attribute indices short names, for
 * reading the view's attributes out of a TypedArray.
 */
package com.quanerex.android.login;

/**
 * The attributes of MeliCircleProgressBar (res/values/login.xml).
 */
public final class LoginStyleables {
    /**
     * Pass this array to obtainStyledAttributes; the index constants below only make sense against
     * it.
     */
    public static final int[] MELI_CIRCLE_PROGRESS_BAR = R.styleable.MeliCircleProgressBar;
    public static final int MAX_PROGRESS_TIME = R.styleable.MeliCircleProgressBar_maxProgressTime;
    public static final int FINISH_ANIM_TIME = R.styleable.MeliCircleProgressBar_finishAnimTime;
    public static final int TEXT = R.styleable.MeliCircleProgressBar_progressText;
    public static final int TEXT_DELAY = R.styleable.MeliCircleProgressBar_textDelay;
    public static final int TEXT_FADE_IN_DURATION = R.styleable.MeliCircleProgressBar_textFadeInDuration;

    private LoginStyleables() {
    }
}
