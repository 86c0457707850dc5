/*
 * Runs the "enter_password" challenge screen, reading the user's identifier, first name and
 * fast-track flag from challengeResource before it builds the views and presenter. The primary
 * button tracks a restart, navigates with the login's navigation and closes this screen. The
 * secondary button tracks a decline and submits a null input. Input goes through
 * PasswordChallengeHelper, and onSubmit adds a password response to challengeResource before
 * handing over to the base class. Server error causes become presenter messages, and the
 * challenge's data can turn off the password visibility toggle.
 */
package com.quanerex.android.login.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.quanerex.android.login.BaseLoginActivity;
import com.quanerex.android.login.LoginNavigator;
import com.quanerex.android.login.LoginViewComponents;
import com.quanerex.android.login.PasswordChallengeHelper;
import com.quanerex.android.login.R;
import com.quanerex.android.login.Tracker;
import com.quanerex.android.login.TrackingEvent;
import com.quanerex.android.login.UserInput;
import com.quanerex.android.login.api.data.ChallengeResponseResource;
import com.quanerex.android.login.api.data.UserResource;
import com.quanerex.android.ui.widgets.MeliSpinner;
import com.quanerex.android.ui.widgets.TextField;

import java.util.Map;
import java.util.NoSuchElementException;

public class PasswordActivity extends BaseLoginActivity {

    /**
     * Email when it is non-empty, otherwise nickname; it is formatted into the subtitle, so it
     * stays null when challengeResource was null at creation.
     */
    private String userIdentifier;
    /**
     * Stays null when the user has no first name; it is only read for the fast-track greeting.
     */
    private String firstName;
    /**
     * Computed once in onCreate, and only when challengeResource is non-null; otherwise it stays
     * false and no greeting is shown.
     */
    private boolean fastTrack = false;

    private Boolean isFastTrack() {
        // Walks the embedded login and user chain directly, so every link must be non-null. The
        // match ignores case, so "Fast_Track" gives true, while a null or empty value gives false.
        String identifiedBy = challengeResource.embedded.login.embedded.user.identifiedBy;
        return !TextUtils.isEmpty(identifiedBy) && "fast_track".equalsIgnoreCase(identifiedBy);
    }

    private void loadFirstName() {
        final String value = challengeResource.embedded.login.embedded.user.firstName;
        if (!TextUtils.isEmpty(value)) {
            this.firstName = value;
        }
    }

    private void setupContinueButton() {
        // Runs after loadUserIdentifier in onCreate, so the identifier placed in the subtitle is
        // already set.
        final String title = getString(R.string.login_password_subtitle, userIdentifier);
        presenter.setSubtitle(title);
        presenter.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restart is tracked before the screen leaves. overridePendingTransition comes
                // right after finish so that the restart animations apply to this screen closing.
                restartChallenge();
                LoginNavigator.getInstance().navigate(challengeResource.embedded.login.navigation);
                finish();
                overridePendingTransition(R.anim.login_restart_enter, R.anim.login_restart_exit);
            }
        });
    }

    private void setupDeclineButton() {
        presenter.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.track(new TrackingEvent(
                        "/login/auth/challenge/decline",
                        "enter_password",
                        challengeResource.embedded.login.trackingId));
                // The decline is sent as an input with a null value through submitInput, so it
                // also clears any shown error before PasswordChallengeHelper.submit runs.
                final UserInput userInput = new UserInput(null);
                submitInput(userInput);
            }
        });
    }

    private void loadUserIdentifier() {
        final UserResource user = challengeResource.embedded.login.embedded.user;

        // An empty or null email falls back to the nickname, so email "" with nickname "abc" gives
        // "abc".
        if (TextUtils.isEmpty(user.email)) {
            userIdentifier = user.nickname;
        } else {
            userIdentifier = user.email;
        }
    }

    private void restartChallenge() {
        Tracker.track(new TrackingEvent(
                "/login/auth/challenge/restart",
                "enter_password",
                challengeResource.embedded.login.trackingId));
    }

    /**
     * If createResponse throws NoSuchElementException, the exception is swallowed, so no response
     * is added and nothing is reported.
     */
    private void submitPassword(final String password) {
        final UserInput userInput = createUserInput(password);

        try {
            final ChallengeResponseResource.Response response = PasswordChallengeHelper.createResponse(userInput, challengeResource);
            challengeResource.addResponse(response);
        } catch (NoSuchElementException e) {
            // silent
        }
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.login_password_screen_title);
    }

    @Override
    protected Map<String, Object> getTrackingParams() {
        // A null map means this screen adds no extra tracking parameters.
        return null;
    }

    @Override
    public void handleError(ChallengeResponseResource.Error error) {
        // Only these causes show a message; any other cause falls to the default branch and leaves
        // the screen unchanged.
        switch (error.cause) {
        case "password_invalid":
            presenter.showError(getString(R.string.login_password_invalid_message));
            break;
        case "operator_not_supported":
        case "operator_not_allowed":
            presenter.showError(getString(R.string.login_operator_not_supported_message));
            break;
        default: // do nothing.
        }
    }

    @Override
    protected boolean isChallengeAvailable() {
        return hasChallengeNamed("enter_password");
    }

    @Override
    protected void submitInput(UserInput userInput) {
        // Clears the previous error first, so a stale message is not left showing while the new
        // input is processed.
        clearInputError();
        PasswordChallengeHelper.submit(challengeResource, userInput);
    }

    @Override
    protected String getInputValue() {
        return presenter.getText();
    }

    @Override
    protected void onSubmit() {
        // The password response is added and the base submit continues only when challengeResource
        // already holds responses; with an empty list this method does nothing.
        if (!challengeResource.responses.isEmpty()) {
            submitPassword(presenter.getText());
            // continue the parent (normal) flow.
            super.onSubmit();
        }
    }

    public void setPasswordToggleEnabled(final boolean isEnabled) {
        inputField.setPasswordVisibilityToggleEnabled(isEnabled);
    }

    /**
     * Fills the base class's view fields from the password layout, so it must run after
     * setContentView.
     */
    protected void bindViews() {
        container = (ViewGroup) findViewById(R.id.login_password_container);
        scrollView = (NestedScrollView) findViewById(R.id.login_password_scroll);
        primaryButton = (Button) findViewById(R.id.login_password_primary_button);
        secondaryButton = (Button) findViewById(R.id.login_password_secondary_button);
        inputField = (TextField) findViewById(R.id.login_password_input);
        titleView = (TextView) findViewById(R.id.login_password_title);
        spinner = (MeliSpinner) findViewById(R.id.login_password_spinner);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads these values before the layout is built, because the subtitle and the greeting set
        // up below use them.
        if (challengeResource != null) {
            loadUserIdentifier();
            loadFirstName();
            fastTrack = isFastTrack();
        }

        setContentView(R.layout.login_activity_password);
        final ConstraintLayout container = (ConstraintLayout) findViewById(R.id.login_password_container);
        final Button footerView = (Button) findViewById(R.id.login_password_footer_button);

        // bindViews sets the inherited container field from the same ID as the local
        // ConstraintLayout above. The footer button exists only as a local and reaches the
        // presenter through the components.
        bindViews();
        final LoginViewComponents components =
                new LoginViewComponents(scrollView, primaryButton, secondaryButton, footerView, inputField, container, titleView, null, spinner);
        components.linkInputs(inputField, secondaryButton);

        // The presenter must exist before the button setup calls below, because they register
        // their listeners on it.
        presenter = createPresenter(components);
        initPresenter();
        presenter.attachListener(eventListener);
        presenter.setAutoFocus(true);

        if (fastTrack) {
            presenter.setGreeting(firstName);
        }

        setupDeclineButton();
        setupContinueButton();
        onScreenReady();
        setupTracking();

        applyPasswordVisibility();
    }

    /**
     * The toggle defaults to enabled and is switched off only when the challenge's data holds
     * passwordVisibility set to false. For example, data without that key, a missing challenge or
     * a null challengeResource all leave it enabled.
     */
    public void applyPasswordVisibility() {
        boolean isEnabled = true;
        final ChallengeResponseResource.Challenge challenge =
                challengeResource == null ? null : challengeResource.getChallenge("enter_password");
        if (challenge != null && challenge.data != null && challenge.data.has("passwordVisibility")) {
            isEnabled = challenge.data.get("passwordVisibility").getAsBoolean();
        }
        setPasswordToggleEnabled(isEnabled);
    }
}
