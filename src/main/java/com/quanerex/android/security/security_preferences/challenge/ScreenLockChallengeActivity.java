/*
 * Runs the screen-lock challenge: in onCreate it reads transaction_id and callback from the intent
 * data, builds a ScreenLockChallengeController and either shows an error screen or the challenge
 * layout. On start it loads challenge info or shows the message directly. Once the user
 * authenticates, it requests the challenge behind a loading view. ChallengeRequester and
 * ChallengeInfoLoader report back through the listener callbacks. On completion it opens the
 * callback URI with the returned transaction code and finishes. The deferAuthentication flag set
 * in onCreate stays on until showMessage clears it.
 */
package com.quanerex.android.security.security_preferences.challenge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanerex.android.andesui.textview.AndesTextView;
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker;
import com.quanerex.android.security.security_preferences.SecurityManager;
import com.quanerex.android.security.security_preferences.api.domain.ScreenlockChallengeInfoResponse;
import com.quanerex.android.security.security_preferences.api.domain.ScreenlockChallengeRequest;
import com.quanerex.android.security.security_preferences.api.domain.ScreenlockChallengeResponse;
import com.quanerex.android.userbiometric.AbstractUserBiometricActivity;

import errorscreen.ErrorScreenHelper;
import screenlock.callback.CallbackIntentFactory;
import screenlock.contract.ChallengeInfoListener;
import screenlock.contract.ChallengeRequester;
import screenlock.contract.ChallengeResultListener;
import screenlock.contract.ChallengeInfoLoader;
import screenlock.tracking.ScreenlockChallengeTracker;
import screenlock.tracking.ScreenlockTrackBuilderFactory;
import screenlock.ui.AppLockSessionState;
import screenlock.ui.ChallengeLayouts;
import screenlock.ui.ChallengeMessages;
import screenlock.ui.ChallengeViewIds;

/**
 * View layer of the Screenlock challenge module.
 */
public class ScreenLockChallengeActivity extends AbstractUserBiometricActivity implements ChallengeResultListener, ChallengeInfoListener {

    /**
     * Created in onCreate before super.onCreate, so every override that reads it has a value after
     * that point.
     */
    private com.quanerex.android.security.security_preferences.challenge.ScreenLockChallengeController controller;
    private ViewGroup contentContainer;
    /**
     * Holds only the most recently inflated loading view, and removeLoadingView detaches only that
     * instance.
     */
    private View loadingView;
    /**
     * Set once the challenge info has been handled; on later onStart calls it makes
     * resumeChallenge show the message instead of reloading the info.
     */
    boolean challengeStarted;
    private FrameLayout retryContainer;
    /**
     * Stays null when onCreate took the finished branch, which is why showMessage checks it.
     */
    private AndesTextView messageText;

    @Override
    protected void onStart() {
        AppLockSessionState.getInstance().setWatching(true);
        // The controller's trackRetry forwards to the tracker's trackStart, so this records a
        // start on every onStart.
        controller.trackRetry();
        super.onStart();

        // Runs after the base onStart, so the message or the info load follows whatever the base
        // class does on start.
        resumeChallenge();
    }

    public void resumeChallenge() {
        if (challengeStarted) {
            showMessage();
        } else {
            skipChallenge();
        }
    }

    @Override
    public void onError(final int errorStatus) {
        AppLockSessionState.getInstance().setPromptActive(false);
        // A reason of errorStatus with a null method marks the failure path; onSuccess sends the
        // reverse, a reason of -1 with the method code.
        controller.trackEvent("error", errorStatus, null, isFingerprintReady());
    }

    @Override
    public void onSuccess(final int method) {
        AppLockSessionState.getInstance().setPromptActive(false);
        // Stores the method code in the request before showChallengeUi sends it, so the challenge
        // carries how the user authenticated.
        controller.setValidationMethod(method);
        controller.trackEvent("success", -1, method, isFingerprintReady());
        showChallengeUi();
    }

    @Override
    public void startLockScreen() {
        super.startLockScreen();
        // Marks the prompt active after the base class launches it; onSuccess and onError clear it
        // again.
        AppLockSessionState.getInstance().setPromptActive(true);
    }

    @Override
    public void startDeviceCredentialAuth() {
        super.startDeviceCredentialAuth();
        AppLockSessionState.getInstance().setPromptActive(true);
    }

    @Override
    public void onChallengeCompleted(final ScreenlockChallengeResponse challengeResponse) {
        removeLoadingView();
        // The controller's trackStart forwards to the tracker's trackFinish.
        controller.trackStart();
        navigateToCallback(challengeResponse.getTransactionCode());
    }

    @Override
    public void onChallengeInfoLoaded(final ScreenlockChallengeInfoResponse response) {
        // True only when the info object exists and reports fallback disabled; a null info leaves
        // the flag false, and the default message is shown.
        controller.setChallengeInfoLoaded(response.getScreenlockChallengeInfo() != null
                && response.getScreenlockChallengeInfo().getFallbackDisabled());
        startChallenge();
    }

    @Override
    public void onChallengeRetry() {
        startChallenge();
    }

    @Override
    public void onChallengeCancelled() {
        removeLoadingView();
        finish();
    }

    @Override
    public void onChallengeFailed() {
        removeLoadingView();
        showError();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        contentContainer = findViewById(android.R.id.content);
        // Holds back the authentication until the challenge state is known
        deferAuthentication = true;
        initController();
        final boolean finished = controller.isChallengeFinished();
        if (savedInstanceState == null) {
            // Skipped when savedInstanceState is non-null, so recreating the activity does not
            // track a second open.
            controller.trackOpen(!finished);
        }
        if (finished) {
            // The finished branch never calls setContentView, so retryContainer and messageText
            // stay null here.
            ErrorScreenHelper.showErrorScreen(contentContainer, null, null);
        } else {
            // Copies the transaction id into the request that requestChallenge later sends.
            controller.resetTransaction();
            setContentView(ChallengeLayouts.CHALLENGE);
            retryContainer = findViewById(ChallengeViewIds.RETRY_CONTAINER);
            retryContainer.setVisibility(View.GONE);
            messageText = findViewById(ChallengeViewIds.MESSAGE_TEXT);
            findViewById(ChallengeViewIds.RETRY_BUTTON).setOnClickListener(v -> ScreenLockChallengeActivity.this.onRetryClicked(v));
        }
        // Called last so the controller and views exist before any override the base onCreate
        // might call.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getTitleResId() {
        // Returns 0 when no info with fallback disabled was loaded.
        return controller.isChallengeInfoLoaded() ? ChallengeMessages.INFO_LAYOUT : 0;
    }

    @Override
    public boolean isDeviceCredentialAllowed() {
        return controller.isBiometricPromptEnabled();
    }

    @SuppressWarnings("RedundantMethodOverride")
    @Override
    public boolean isBiometricRequired() {
        return false;
    }

    public String getQueryParam(final String paramName) {
        final Uri uri = getIntent().getData();
        return uri != null ? uri.getQueryParameter(paramName) : null;
    }

    @Override
    public boolean isBiometricSupported() {
        return !controller.isChallengeFinished();
    }

    @Override
    public boolean isBiometricHardwareAvailable() {
        return controller.isOnlyStrongBiometric();
    }

    void addLoadingView() {
        loadingView = getLayoutInflater().inflate(ChallengeLayouts.LOADING, contentContainer, false);
        contentContainer.addView(loadingView);
    }

    void showError() {
        controller.trackError();
        retryContainer.setVisibility(View.VISIBLE);
        ErrorScreenHelper.showErrorScreen(retryContainer, v -> ScreenLockChallengeActivity.this.dismissError(v), null);
    }

    void removeLoadingView() {
        contentContainer.removeView(loadingView);
    }

    void navigateToCallback(final String transactionCode) {
        final Uri callbackUri = buildCallbackUri(transactionCode);
        final Intent resultIntent = buildCallbackIntent(callbackUri);
        startActivity(resultIntent);
        finish();
    }

    private void initController() {
        controller = new com.quanerex.android.security.security_preferences.challenge.ScreenLockChallengeController(this, FeatureFlagChecker.INSTANCE,
                SecurityManager.getInstance(),
                getQueryParam("transaction_id"),
                getQueryParam("callback"),
                new ScreenlockChallengeTracker(new ScreenlockTrackBuilderFactory(SecurityManager.getInstance())),
                new ScreenlockChallengeRequest(),
                new ChallengeRequester(this), new ChallengeInfoLoader(this));
    }

    private Uri buildCallbackUri(final String transactionCode) {
        return Uri.parse(getQueryParam("callback")).buildUpon()
                .appendQueryParameter("transaction_code", transactionCode)
                .build();
    }

    private Intent buildCallbackIntent(final Uri callbackUri) {
        // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
        // stacking a new one.
        return CallbackIntentFactory.create(this, callbackUri).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    private void startChallenge() {
        removeLoadingView();
        // Set before showMessage so a later onStart goes straight to showMessage instead of
        // loading the info again.
        challengeStarted = true;
        showMessage();
    }

    private void onRetryClicked(final View view) {
        retry();
    }

    private void retry() {
        controller.trackRetry();
        // Unlike dismissError, this path does not re-request the challenge; it records a start and
        // calls the inherited startWatching.
        startWatching();
    }

    private void dismissError(final View view) {
        retryContainer.setVisibility(View.GONE);
        // Re-sends the challenge with the already stored validation method, without asking the
        // user to authenticate again.
        onRetryRequested();
    }

    /**
     * Adds loading view and relates validation with controller
     */
    public void showChallengeUi() {
        addLoadingView();
        controller.requestChallenge();
    }

    /**
     * Performs skip or show challenge init
     */
    public void skipChallenge() {
        controller.startChallengeOrSkip();
    }

    public void onRetryRequested() {
        controller.trackCancel();
        showChallengeUi();
    }

    public void showMessage() {
        if (messageText != null && !controller.isChallengeFinished()) {
            messageText.setText(controller.getMessageResId());
        }
        deferAuthentication = false;
        // Re-enters the base onStart after the deferral flag is cleared; this is where deferred
        // authentication is released.
        super.onStart();
    }

}
