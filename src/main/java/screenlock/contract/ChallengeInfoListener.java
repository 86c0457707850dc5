package screenlock.contract;

import com.quanerex.android.security.security_preferences.api.domain.ScreenlockChallengeInfoResponse;

/** Gets the screen-lock challenge's info from the server. */
public interface ChallengeInfoListener {
    void onChallengeInfoLoaded(ScreenlockChallengeInfoResponse response);
}
