/*
 * Screen where the user types an email address to answer an email verification challenge. onCreate
 * binds the layout views into a login view and restores any email saved before recreation. It then
 * wires input, listener, actions and action bar. Input containing "@" shows loading and goes to
 * EmailChallengeSubmitter; any other input gets an inline error. Server challenge errors map to
 * specific messages, and unknown causes fall back to generic error handling.
 */
package com.quanerex.android.login;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.login.api.LoginRequestException;
import com.quanerex.android.login.api.data.ChallengeResponseResource;
import com.quanerex.android.ui.widgets.MeliSpinner;
import com.quanerex.android.ui.widgets.TextField;

import java.util.Map;
import java.util.NoSuchElementException;

public class EmailAddressVerificationActivity extends BaseLoginActivity {

    @Override
    protected Map<String, Object> getTrackingData() {
        return null;
    }

    private String savedUserEmail;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_address_verification);
        initViews();
        // Must run after initViews, because it writes into emailField, which initViews looks up.
        restoreSavedEmail(savedInstanceState);
        setUpInput();
        // Needs loginView, which initViews creates.
        loginView.setListener(viewListener);
        setUpActions();
        initActionBar();
    }

    protected void initViews() {
        scrollView = (NestedScrollView) findViewById(R.id.email_verification_scroll);
        container = (ViewGroup) findViewById(R.id.email_verification_container);
        titleView = (TextView) findViewById(R.id.email_verification_title);
        emailField = (TextField) findViewById(R.id.email_verification_input);
        submitButton = (Button) findViewById(R.id.email_verification_button);
        spinner = (MeliSpinner) findViewById(R.id.email_verification_spinner);
        final LoginViewComponents loginViewComponents = new LoginViewComponents(scrollView, submitButton, null, null, emailField, container, titleView, null, spinner);
        loginViewComponents.bindInputToButton(emailField, submitButton);
        loginView = createLoginView(loginViewComponents);
    }

    private void restoreSavedEmail(Bundle savedInstanceState) {
        // The key must match the one written in onSaveInstanceState. On a fresh start the bundle
        // is null and the field stays empty.
        if (savedInstanceState != null && savedInstanceState.containsKey("savedUserEmailEntry")) {
            savedUserEmail = savedInstanceState.getString("savedUserEmailEntry");
            emailField.setText(savedUserEmail);
        }
    }

    @Override
    protected boolean isEmailFlow() {
        return isChallenge("email_address_verification");
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.email_verification_title);
    }

    @Override
    protected void submitEmail(UserInput userInput) {
        // The only check is for "@": "a@b" is submitted, while "ab" shows the invalid-email error
        // and sends no request.
        if (userInput.getValue().contains("@")) {
            showLoading();
            EmailChallengeSubmitter.submit(challengeResponse, userInput);
        } else {
            loginView.showError(getString(R.string.email_verification_invalid_email));
        }
    }

    @Override
    protected String getEmailInput() {
        return loginView.getInputText().trim();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reads the field at save time, so the bundle keeps whatever was typed, even if it was
        // never submitted.
        savedUserEmail = emailField.getText();
        outState.putString("savedUserEmailEntry", savedUserEmail);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and passes the challenge's navigation data to
        // NavigationManager.
        NavigationManager.getInstance().navigateBack(challengeResponse.embedded.login.navigation);
    }

    @Override
    public void handleChallengeError(ChallengeResponseResource.Error error) {
        switch (error.cause) {
            case "limit_reached":
                loginView.showError(getString(R.string.email_verification_limit_reached));
                break;
            case "email_mismatch":
                loginView.showError(getString(R.string.email_verification_email_mismatch));
                break;
            // Any other cause is shown as a server error and is also reported to CrashTracker.
            default:
                handleError(new LoginRequestException("server"));
                CrashTracker.trackException(new TrackableException("ChallengeError not found in EmailAddressVerification", new NoSuchElementException()));
        }
    }
}
