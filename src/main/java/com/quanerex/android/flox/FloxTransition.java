/*
 * Maps transition names ("present", "none", "push") to animation resources and applies them to an
 * Activity, either on a live activity through overridePendingTransition or as an ActivityOptions
 * bundle for starting one. In each pairing one side is always the STAY animation, so only the
 * activity being opened or closed visibly moves.
 */
package com.quanerex.android.flox;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.TransitionType;

import java.io.Serializable;

@Model
public final class FloxTransition implements Serializable {
    private static final long serialVersionUID = 8993139064966379378L;

    static int getOpenAnimation(String openTransition) {
        // Unknown names, including "push", fall to the push animation; "none" gives 0, which
        // Android reads as no animation. A null name throws NullPointerException, as every Java
        // switch on a String does.
        switch (openTransition) {
            case "present":
                return TransitionType.PRESENT_ENTER;
            case "none":
                return 0;
            case "push":
            default:
                return TransitionType.PUSH_ENTER;
        }
    }

    static int getCloseAnimation(String closeTransition) {
        switch (closeTransition) {
            case "present":
                return TransitionType.PRESENT_EXIT;
            case "none":
                return 0;
            case "push":
            default:
                return TransitionType.PUSH_EXIT;
        }
    }

    private FloxTransition() {
    }

    public static void overrideOpenTransition(String transition, Activity activity) {
        // The incoming activity plays the open animation while the one underneath uses STAY as its
        // exit, so it stays still.
        activity.overridePendingTransition(getOpenAnimation(transition), getStayAnimation());
    }

    public static void overrideCloseTransition(String transition, Activity activity) {
        // On close the order is reversed: the activity coming back uses STAY and the finishing one
        // plays the close animation.
        activity.overridePendingTransition(getStayAnimation(), getCloseAnimation(transition));
    }

    public static Bundle makeOpenOptions(String transition, Context context) {
        int openAnimation = getOpenAnimation(transition);
        int stayAnimation = getStayAnimation();
        // Builds the same pairing as overrideOpenTransition, but as a Bundle for startActivity.
        return ActivityOptions.makeCustomAnimation(context, openAnimation, stayAnimation).toBundle();
    }

    static int getStayAnimation() {
        return TransitionType.STAY;
    }
}
