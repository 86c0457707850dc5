/*
 * Three R.id values as constants: the retry container, the message text and the retry button; the
 * class cannot be instantiated.
 */
package screenlock.ui;

import com.valdatec.R;

/** Views of the screen-lock challenge's layout. */
public final class ChallengeViewIds {
    public static final int RETRY_CONTAINER = R.id.screenlock_challenge_retry_container;
    public static final int MESSAGE_TEXT = R.id.screenlock_challenge_message;
    public static final int RETRY_BUTTON = R.id.screenlock_challenge_retry_button;

    private ChallengeViewIds() {
    }
}
