/*
 * The challenge's main layout and its loading layout as constants; the class cannot be
 * instantiated.
 */
package screenlock.ui;

import com.valdatec.R;

/** Layouts of the screen-lock challenge. */
public final class ChallengeLayouts {
    public static final int CHALLENGE = R.layout.screenlock_challenge;
    public static final int LOADING = R.layout.screenlock_challenge_loading;

    private ChallengeLayouts() {
    }
}
