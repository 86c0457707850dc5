package screenlock.contract;

import com.quanerex.android.security.security_preferences.api.domain.ScreenlockChallengeResponse;

/**
 * Gets the outcome of the screen-lock challenge's requests: the challenge completed with its code,
 * started without its info (retry), refused for good (cancelled) or failed on the way (failed).
 */
public interface ChallengeResultListener {
    void onChallengeCompleted(ScreenlockChallengeResponse challengeResponse);

    void onChallengeRetry();

    void onChallengeCancelled();

    void onChallengeFailed();
}
