/*
 * Holds the state of one challenge and decides its flow. The transaction id and callback URL come
 * from the activity, biometric settings from SecurityManager, and three switches from feature
 * flags. The activity calls back in for each decision: whether the challenge is finished, which
 * message to show, and whether to load challenge info first. The controller starts the async
 * loaders with the activity as their listener. It fills one ScreenlockChallengeRequest with the
 * transaction id and validation method before requestChallenge sends it. The track methods forward
 * to tracker methods whose names often differ from their own.
 */
package com.quanerex.android.security.security_preferences.challenge;

import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker;
import com.quanerex.android.security.security_preferences.SecurityManager;
import com.quanerex.android.security.security_preferences.ValidationMethod;
import com.quanerex.android.security.security_preferences.api.domain.ScreenlockChallengeRequest;

import screenlock.contract.ChallengeRequester;
import screenlock.contract.ChallengeInfoLoader;
import screenlock.tracking.ScreenlockChallengeTracker;
import screenlock.ui.ChallengeMessages;

public class ScreenLockChallengeController {

    /**
     * Activity
     */
    private ScreenLockChallengeActivity challengeFinished;
    /**
     * Transaction identificator.
     */
    private String transactionId;
    /**
     * URL to be redirected after result.
     */
    private String callbackUrl;
    /**
     * Trackers or screen flows for the ui
     */
    private ScreenlockChallengeTracker tracker;
    /**
     * Data layer.
     */
    private ChallengeInfoLoader challengeInfoLoader;
    /**
     * Model that requests data.
     */
    private ChallengeRequester challengeRequester;
    /**
     * Data pojo we are going to send
     */
    private ScreenlockChallengeRequest challengeRequest;
    /**
     * Feature flag
     */
    private FeatureFlagChecker featureFlags;
    /**
     * Enabled or not the biometric user validation.
     */
    private SecurityManager preferences;
    /**
     * For challenge messages
     */
    private boolean challengeInfoLoaded;

    /**
     * Only stores the collaborators; nothing is loaded or tracked until the activity calls in.
     */
    public ScreenLockChallengeController(final ScreenLockChallengeActivity challengeFinished, final FeatureFlagChecker featureFlags,
                                         final SecurityManager preferences, final String transactionId, final String callbackUrl, final ScreenlockChallengeTracker tracker, final ScreenlockChallengeRequest challengeRequest,
                                         final ChallengeRequester challengeRequester, final ChallengeInfoLoader challengeInfoLoader) {
        this.challengeFinished = challengeFinished;
        this.featureFlags = featureFlags;
        this.challengeRequester = challengeRequester;
        this.challengeInfoLoader = challengeInfoLoader;
        this.preferences = preferences;
        this.tracker = tracker;
        this.transactionId = transactionId;
        this.callbackUrl = callbackUrl;
        this.challengeRequest = challengeRequest;
    }

    boolean isChallengeFinished() {
        // Example: id "abc", callback set, validation required, biometrics disabled and info
        // loaded with fallback disabled gives true through isFallbackRequired; any empty id or
        // callback also gives true.
        return (transactionId == null || transactionId.isEmpty()) || (callbackUrl == null || callbackUrl.isEmpty()) || !isBiometricEnabled() || isFallbackRequired();
    }

    void startChallengeOrSkip() {
        // An empty but non-null id still reaches the loader; only null or a disabled flag skips
        // straight to showMessage.
        if (transactionId == null || !isChallengeInfoEnabled()) {
            challengeFinished.showMessage();
        } else {
            challengeFinished.addLoadingView();
            // The loader answers asynchronously through the activity's onChallengeInfoLoaded,
            // which removes the loading view added just above.
            challengeInfoLoader.loadChallengeInfo(challengeFinished, transactionId);
        }
    }

    void requestChallenge() {
        // Results come back to the activity's onChallengeCompleted, onChallengeFailed,
        // onChallengeCancelled or onChallengeRetry.
        challengeRequester.startChallenge(challengeFinished, challengeRequest);
    }

    boolean isBiometricEnabled() {
        return preferences.isValidationRequired();
    }

    boolean isFallbackRequired() {
        // True only when biometrics are off and the loaded info disabled fallback.
        return !hasBiometricSupport() && isChallengeInfoLoaded();
    }

    boolean isChallengeInfoEnabled() {
        // Checked with true as the third argument; isOnlyStrongBiometric passes false.
        return featureFlags.isFeatureEnabled(challengeFinished, "security_preferences_get_challenge_info", true);
    }

    boolean isChallengeInfoLoaded() {
        // False until the info response arrives with fallback disabled.
        return challengeInfoLoaded;
    }

    boolean hasBiometricSupport() {
        return preferences.isBiometricsEnabled();
    }

    void setChallengeInfoLoaded(final boolean challengeInfoLoaded) {
        this.challengeInfoLoaded = challengeInfoLoaded;
    }

    void setValidationMethod(final int method) {
        challengeRequest.setScreenlockMethodUsed(ValidationMethod.getByCode(method));
    }

    void resetTransaction() {
        challengeRequest.setTransactionId(transactionId);
    }

    void trackEvent(final String trackValue, final int trackReason, final Integer extraData, final boolean biometricPromptUsed) {
        tracker.trackEnd(transactionId, trackValue, trackReason, extraData, biometricPromptUsed);
    }

    void trackStart() {
        tracker.trackFinish(transactionId);
    }

    void trackCancel() {
        // Forwards to the tracker's trackRetry; the activity calls it when the user dismisses the
        // error screen.
        tracker.trackRetry(transactionId);
    }

    void trackRetry() {
        tracker.trackStart(transactionId);
    }

    void trackError() {
        tracker.trackError(transactionId);
    }

    void trackOpen(final boolean isNewSession) {
        tracker.trackChallenge(transactionId, isNewSession);
    }

    int getMessageResId() {
        // Order matters: no biometrics wins over loaded info, so with both true the no-biometric
        // message is used.
        if (!hasBiometricSupport()) {
            return ChallengeMessages.MESSAGE_NO_BIOMETRIC;
        } else if (isChallengeInfoLoaded()) {
            return ChallengeMessages.MESSAGE_CHALLENGE_INFO;
        } else {
            return ChallengeMessages.MESSAGE_DEFAULT;
        }
    }

    boolean isBiometricPromptEnabled() {
        return featureFlags.isFeatureEnabled(challengeFinished, "security_preferences_biometric_prompt", true);
    }

    boolean isOnlyStrongBiometric() {
        return featureFlags.isFeatureEnabled(challengeFinished, "security_preferences_only_biometric_strong", false);
    }
}
