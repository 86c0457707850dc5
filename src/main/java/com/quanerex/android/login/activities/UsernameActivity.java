/*
 * Runs the screen for the "email" or "nickname" challenge, where the user types a username.
 * onCreate reads registrationFlow from saved state, or from the intent extra with a default of
 * true, then binds the views and links the input to the secondary button in registration flow or
 * to the primary button otherwise. The secondary click always launches registration for a result,
 * and a RESULT_OK result closes this screen with RESULT_OK as well. Input goes through
 * UsernameChallengeHelper, onSubmit adds a username response before the base submit, and server
 * error causes become presenter messages.
 */
package com.quanerex.android.login.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.quanerex.android.commons.core.model.CountryConfig;
import com.quanerex.android.commons.core.model.SiteId;
import com.quanerex.android.login.BaseLoginActivity;
import com.quanerex.android.login.LoginViewComponents;
import com.quanerex.android.login.R;
import com.quanerex.android.login.UserInput;
import com.quanerex.android.login.UsernameChallengeHelper;
import com.quanerex.android.login.api.data.ChallengeResponseResource;
import com.quanerex.android.drasavel.DrasavelTracker;
import com.quanerex.android.ui.widgets.MeliSpinner;
import com.quanerex.android.ui.widgets.TextField;

import external.core.app.base.commons.registration.RegistrationIntent;
import external.core.app.base.commons.sites.CountryConfigProvider;

import java.util.Map;
import java.util.NoSuchElementException;

public class UsernameActivity extends BaseLoginActivity {

    /**
     * Used as the key for both the intent extra and the saved-state bundle entry.
     */
    private static String REGISTRATION_SHOWN_KEY = "registration_shown";
    /**
     * When true, the secondary button is the one linked to the input and the hints are left as
     * they are.
     */
    private boolean registrationFlow;

    /**
     * Picks which button linkInputs ties to the input field, depending on registrationFlow.
     */
    private View getActiveButton() {
        if (registrationFlow) {
            return secondaryButton;
        } else {
            return primaryButton;
        }
    }

    /**
     * The parameter shadows the field with the same name. The click listener is set in both modes;
     * only outside registration flow are the hints swapped for the fallback hint.
     */
    private void setupRegistrationLink(Boolean registrationFlow) {
        presenter.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DrasavelTracker.trackEvent("/login/registration").send();
                final RegistrationIntent request = new RegistrationIntent(getApplicationContext(), getCredentialRequest());
                // Launches registration with request code 1234. onActivityResult does not check
                // the code, so any RESULT_OK result finishes this screen.
                startActivityForResult(request, 1234);
            }
        });

        if (!registrationFlow) {
            presenter.hideHints();
            presenter.showFallbackHint();
        }
    }

    /**
     * If createResponse throws NoSuchElementException, the exception is swallowed, so no response
     * is added.
     */
    private void submitUsername(final String username) {
        final UserInput userInput = createUserInput(username);

        try {
            final ChallengeResponseResource.Response response = UsernameChallengeHelper.createResponse(userInput, challengeResource);
            challengeResource.addResponse(response);
        } catch (NoSuchElementException e) {
            // silent.
        }
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.jp_login_username_title);
    }

    @Override
    protected Map<String, Object> getTrackingParams() {
        return null;
    }

    @Override
    public void handleError(final ChallengeResponseResource.Error error) {
        switch (error.cause) {
        case "invalid_user_site":
            // The "site_id" hint must be present. It is upper-cased before lookup, so "abc"
            // becomes "ABC", and the matching country config supplies the country name.
            final SiteId errorSiteId = SiteId.fromString(error.hints.get("site_id").toUpperCase());
            final CountryConfig errorCountryConfig = CountryConfigProvider.getCountryConfigs(getApplicationContext()).get(errorSiteId);
            final String country = errorCountryConfig.getCountryName();
            final String errorMessage;
            final String input = presenter.getText();
            // An "@" in the typed text selects the email wording; otherwise the nickname wording
            // is used.
            if (input.contains("@")) {
                errorMessage = getString(R.string.login_error_message_invalid_user_site, getString(R.string.drasavel_path_email), country);
            } else {
                errorMessage = getString(R.string.login_error_message_invalid_user_site, getString(R.string.drasavel_path_nickname), country);
            }
            presenter.showError(errorMessage);
            break;
        case "nickname_not_found":
        case "email_not_found":
            // A missing nickname and a missing email show the same message.
            final String notFoundMessage = getString(R.string.login_jp_error_username_not_found);
            presenter.showError(notFoundMessage);
            break;
        case "operator_not_supported":
        case "operator_not_allowed":
            final String message = getString(R.string.login_operator_not_supported_message);
            presenter.showError(message);
            break;
        // Any other cause leaves the screen unchanged.
        default: // do nothing.
        }
    }

    @Override
    protected boolean isChallengeAvailable() {
        // The screen accepts either challenge name.
        return hasChallengeNamed("email") ||
                hasChallengeNamed("nickname");
    }

    @Override
    protected void submitInput(final UserInput userInput) {
        clearInputError();
        UsernameChallengeHelper.submit(challengeResource, userInput);
    }

    @Override
    protected String getInputValue() {
        return presenter.getText();
    }

    @Override
    protected void onSubmit() {
        // The username response is added and the base submit continues only when challengeResource
        // already holds responses.
        if (!challengeResource.responses.isEmpty()) {
            submitUsername(presenter.getText());
            // continue the parent (normal) flow.
            super.onSubmit();
        }
    }


    protected void bindViews() {
        scrollView = (NestedScrollView) findViewById(R.id.login_username_scroll);
        container = (ViewGroup) findViewById(R.id.login_username_container);
        primaryButton = (Button) findViewById(R.id.login_username_primary_button);
        secondaryButton = (Button) findViewById(R.id.login_username_secondary_button);
        inputField = (TextField) findViewById(R.id.login_username_input);
        titleView = (TextView) findViewById(R.id.login_username_title);
        spinner = (MeliSpinner) findViewById(R.id.login_username_spinner);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns this screen's own intent as the result data, so the caller receives RESULT_OK
        // once registration succeeds.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start reads the extra (default true). A recreation reads the saved value, which
        // Bundle.getBoolean returns as false if it is missing.
        if (savedInstanceState == null) {
            registrationFlow = getIntent().getBooleanExtra(REGISTRATION_SHOWN_KEY, true);
        } else {
            registrationFlow = savedInstanceState.getBoolean(REGISTRATION_SHOWN_KEY);
        }

        setContentView(R.layout.login_activity_username);
        bindViews();
        final LoginViewComponents components =
                new LoginViewComponents(scrollView, primaryButton, secondaryButton, null, inputField, container, titleView, null, spinner);

        // getActiveButton reads registrationFlow, so the flag has to be set above before this
        // call.
        components.linkInputs(inputField, getActiveButton());

        presenter = createPresenter(components);
        initPresenter();

        // Runs after the presenter is created and initialised, because it registers its listener
        // on the presenter.
        setupRegistrationLink(registrationFlow);

        presenter.bindListener(eventListener);
        setupTracking();

        onScreenReady();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the flag before calling super, so it is in the bundle that is saved for
        // recreation.
        savedInstanceState.putBoolean(REGISTRATION_SHOWN_KEY, registrationFlow);
        super.onSaveInstanceState(savedInstanceState);
    }
}
