/*
 * Base login challenge screen that gets the challenge response JSON from saved state or from the
 * launching intent, parses it and picks a tracker for it. onCreate loads the response before
 * registering with ActivityTracker. onResume reports the challenge with tracking params supplied
 * by the subclass. onSaveInstanceState stores the response again under "response", so a recreated
 * activity uses the saved copy instead of the intent. Load failures and server errors go to
 * ErrorActivity, which is started in a new task.
 */
package com.quanerex.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanerex.android.commons.serialization.ParserFactory;
import com.quanerex.android.login.activities.AbstractLoginActivity;
import com.quanerex.android.login.api.LoginRequestException;
import com.quanerex.android.login.api.data.ChallengeResponseResource;
import com.quanerex.android.login.api.data.LoginTransactionResource;
import com.quanerex.android.login.error.ErrorActivity;
import com.quanerex.android.login.error.ErrorConfig;
import com.quanerex.android.login.error.LoginErrorEvent;

import legacy.EventBusFacade;
import login.tracking.ChallengeTracker;
import login.tracking.TrackerFactory;

import java.util.Map;
import java.util.NoSuchElementException;

public abstract class AbstractChallengeActivity extends AbstractLoginActivity implements LoginScreen {

    /**
     * Parsed challenge; null until loadResponse succeeds, and still null when no response was
     * found.
     */
    protected ChallengeResponseResource challengeResponse;

    protected ChallengeTracker tracker;

    /**
     * Gates onBackPressed; subclasses clear it while a request runs.
     */
    protected boolean backEnabled = true;

    private final TrackerFactory trackerFactory = new TrackerFactory();

    /**
     * Needs challengeResponse to be non-null. pageSubtitle is replaced only when the whole
     * embedded.login.trackingId chain is present, but pageTitle is always set to the challenge
     * type.
     */
    private void syncTrackingState() {
        if(hasTrackingId(challengeResponse)) {
            pageSubtitle = challengeResponse.embedded.login.trackingId;
        }
        pageTitle = challengeResponse.type;
    }

    protected void loadResponse(Bundle savedInstanceState) {
        try {
            // Saved state wins only when it holds the "response" key; on a first launch the intent
            // extra is used.
            String response = savedInstanceState != null && savedInstanceState.containsKey("response") ? savedInstanceState.getString("response") : getIntent().getStringExtra("response");

            // A null or empty string becomes a NoSuchElementException, so it follows the same
            // resource_not_found path as a missing element.
            if (TextUtils.isEmpty(response)) {
                throw new NoSuchElementException();
            }

            challengeResponse = parseResponse(response);
            syncTrackingState();

            // The tracker variant depends on whether the response carries an authentication id.
            tracker = trackerFactory.trackerFor(challengeResponse.hasAuthenticationId());

        } catch (NoSuchElementException exception) {
            showErrorScreen(new LoginRequestException("resource_not_found"));
        }
    }

    protected void showErrorScreen(LoginRequestException exception) {
        ErrorConfig.Builder config = new ErrorConfig.Builder()
                .setScreenName(getLocalClassName());

        // The exception type is set only when present; otherwise the builder keeps its default.
        String exceptionType = exception.getExceptionType();
        if (exceptionType != null) {
            config.setExceptionType(exceptionType);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("error_config", config.build());

        Intent errorIntent = new Intent(getApplication(), ErrorActivity.class);
        errorIntent.putExtras(bundle);
        // The authentication id is forwarded only when a response was loaded and has one.
        if (challengeResponse != null && challengeResponse.hasAuthenticationId()) {
            errorIntent.putExtra("authentication_id", challengeResponse.getAuthenticationId());
        }
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(errorIntent);
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResponse(savedInstanceState);
        backEnabled = true;
        ActivityTracker.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // isFinishing separates a real close from a recreation such as a rotation: the tracker is
        // told the screen closed only in the first case and just drops it in the second.
        if(isFinishing()){
            ActivityTracker.getInstance().onActivityClosed(this);
        } else {
            ActivityTracker.getInstance().removeActivity(this);
        }
        // Guarded because registration does not happen in this class and may not have occurred.
        if(EventBusFacade.defaultInstance().isRegistered(this)) {
            EventBusFacade.defaultInstance().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, Object> trackingParams = getTrackingParams();
        // Tracking is skipped when loading failed and left tracker or challengeResponse null.
        if (tracker != null && challengeResponse != null) {
            tracker.trackChallenge(challengeResponse, trackingParams);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same "response" key that loadResponse checks first after recreation.
        outState.putString("response", ParserFactory.getDefault().toJson(challengeResponse));
        super.onSaveInstanceState(outState);
    }

    /**
     * Null-safe walk down embedded.login.trackingId; returns a boxed Boolean.
     */
    private Boolean hasTrackingId(ChallengeResponseResource response) {
        return response.embedded != null && response.embedded.login != null && response.embedded.login.trackingId != null;
    }

    protected abstract Map<String, Object> getTrackingParams();

    @Override
    public void showProgress() {
        hideProgress();
    }

    /**
     * Overridable parse step using the default JSON parser.
     */
    protected ChallengeResponseResource parseResponse(String response) {
        return (ChallengeResponseResource) ParserFactory.getDefault().fromJson(response, ChallengeResponseResource.class);
    }

    protected abstract String getTitleText();

    /**
     * The server error's contents are ignored; it always maps to a generic "server" exception.
     */
    public void onServerError(ChallengeResponseResource.Error serverError) {
        showErrorScreen(new LoginRequestException("server"));
    }


    protected boolean hasErrorCode(String errorCode) {
        return challengeResponse.hasError(errorCode);
    }

    /**
     * Returns false in the base, so subclasses such as AbstractInputActivity show response errors
     * only if they override it.
     */
    protected boolean shouldShowErrors() {
        return false;
    }

    @Override
    public void showError(LoginRequestException e) {
        showErrorScreen(e);
    }

    /**
     * Event-bus callback that closes this screen on a catastrophic login error.
     */
    public void onEvent(LoginErrorEvent.LoginCatastrophicEvent event) {
        finish();
    }

}
