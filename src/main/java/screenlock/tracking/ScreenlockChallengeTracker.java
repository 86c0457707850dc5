/*
 * Sends screenlock challenge analytics events, each built by the shared factory with transaction
 * id, enrollment and OS status attached. Error and challenge events use the factory's view
 * builder, and the rest use its event builder. Two clocks are kept. challengeStartTime is set by
 * the first trackChallenge and read by trackFinish. stepStartTime is reset by each trackStart and
 * read by trackEnd. If a reader runs before its setter, the start is 0 and the elapsed value
 * becomes seconds since the epoch.
 */
package screenlock.tracking;

import com.quanerex.android.drasavel.TrackBuilder;
import com.quanerex.android.security.security_preferences.ValidationMethod;

import tracking.TrackerBase;

public class ScreenlockChallengeTracker extends TrackerBase {
    private long stepStartTime;

    private final ScreenlockTrackBuilderFactory tracker;

    private long challengeStartTime;

    public ScreenlockChallengeTracker(ScreenlockTrackBuilderFactory factory) {
        this.tracker = factory;
    }

    private void ensureStartTime() {
        // Zero means unset, so only the first trackChallenge stamps the time, and later calls keep
        // the original start.
        if (challengeStartTime == 0) {
            challengeStartTime = now();
        }
    }

    public void trackEnd(String transactionId, String result, int error, Integer screenlockMethod, boolean fallbackDisabled) {
        TrackBuilder trackBuilder = tracker.buildTrack("/screenlock/challenge/end", transactionId);
        trackBuilder.putValue("result", result).putValue("elapsed_time", stepElapsedSeconds());
        // -1 means there was no error
        if (error != -1) {
            // The code is turned into a readable name.
            trackBuilder.putValue("error", errorName(error));
        }
        if (screenlockMethod != null) {
            trackBuilder.putValue("screenlock_method_used", ValidationMethod.getByCode(screenlockMethod));
        }
        trackBuilder.putValue("fallback_disabled", fallbackDisabled);
        trackBuilder.send();
    }

    public void trackFinish(String transactionId) {
        tracker.buildTrack("/screenlock/challenge/finish", transactionId).putValue("challenge_time", totalElapsedSeconds()).send();
    }

    public void trackRetry(String transactionId) {
        tracker.buildTrack("/screenlock/challenge/error/retry", transactionId).send();
    }

    public void trackStart(String transactionId) {
        markStepStart();
        tracker.buildTrack("/screenlock/challenge/start", transactionId).send();
    }

    public void trackError(String transactionId) {
        tracker.buildFallbackTrack("/screenlock/challenge/error", transactionId).send();
    }

    public void trackChallenge(String transactionId, Boolean validParams) {
        ensureStartTime();
        tracker.buildFallbackTrack("/screenlock/challenge", transactionId).putValue("valid_params", validParams).send();
    }

    private long totalElapsedSeconds() {
        // Integer division truncates, so for example 2,999 ms reports 2 seconds.
        return (now() - challengeStartTime) / 1000;
    }

    private long now() {
        return System.currentTimeMillis();
    }

    private long stepElapsedSeconds() {
        return (now() - stepStartTime) / 1000;
    }

    private String errorName(int error) {
        // 0 maps to user_cancelled and 236 to screenlock_deactivated. Any other code, for example
        // 7, becomes "error_code_7".
        switch (error) {
            case 0:
                return "user_cancelled";
            case 236:
                return "screenlock_deactivated";
            default:
                return "error_code_" + error;
        }
    }

    private void markStepStart() {
        stepStartTime = now();
    }
}
