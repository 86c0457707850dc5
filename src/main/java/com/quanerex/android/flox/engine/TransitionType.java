/*
 * Maps each flox transition to a framework animation resource.
 */
package com.quanerex.android.flox.engine;

/**
 * The animations of the flox transitions.
 */
public final class TransitionType {
    public static final int PUSH_ENTER = android.R.anim.slide_in_left;
    public static final int PUSH_EXIT = android.R.anim.slide_out_right;
    public static final int PRESENT_ENTER = android.R.anim.fade_in;
    public static final int PRESENT_EXIT = android.R.anim.fade_out;
    /**
     * Zero is no animation resource; where a zero id is accepted, it means the screen changes
     * without animation.
     */
    public static final int STAY = 0;

    private TransitionType() {
    }
}
