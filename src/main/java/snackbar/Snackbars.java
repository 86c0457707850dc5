package snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builds the snackbars of the challenge screens: a message of a type (0 neutral) shown for a
 * duration (0 short, 1 normal, 2 long).
 */
public final class Snackbars {

    private Snackbars() {
    }

    public static Snackbar make(View view, CharSequence message, int type, int duration) {
        return Snackbar.make(view, message, duration == 2 ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
    }
}
