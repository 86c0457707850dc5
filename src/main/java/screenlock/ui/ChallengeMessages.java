package screenlock.ui;

import com.valdatec.R;

/** Messages of the screen-lock challenge, and the title of its check when the fallback is off. */
public final class ChallengeMessages {
    public static final int MESSAGE_DEFAULT = R.string.security_screenlock_challenge_message;
    public static final int MESSAGE_NO_BIOMETRIC = R.string.security_screenlock_challenge_no_biometric;
    public static final int MESSAGE_CHALLENGE_INFO = R.string.security_screenlock_challenge_info;
    public static final int INFO_LAYOUT = R.string.security_screenlock_challenge_info_title;

    private ChallengeMessages() {
    }
}
