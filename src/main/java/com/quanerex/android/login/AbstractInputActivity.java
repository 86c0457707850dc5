/*
 * Extends the challenge screen with one text input, a submit flow and reCAPTCHA handling.
 * submitInput checks the input, then either runs captcha verification first, when startCaptchaFlow
 * has created captchaClient, or calls the abstract onSubmit directly. disableInput and
 * hideProgress switch backEnabled, requestInProgress and the loginView state as a pair. A response
 * delivered through onNewIntent replaces challengeResponse and goes either to error display or to
 * captcha recovery. loginView must be assigned before these methods run, since they use it without
 * null checks.
 */
package com.quanerex.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.recaptcha.RecaptchaCompletionCallback;
import app.recaptcha.RecaptchaTokenListener;
import app.recaptcha.RecaptchaVerifier;

import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.andesui.textfield.AndesTextfield;
import com.quanerex.android.commons.serialization.ParserFactory;
import com.quanerex.android.login.api.LoginRequestException;
import com.quanerex.android.login.api.data.ChallengeResponseResource;
import com.quanerex.android.ui.widgets.MeliSpinner;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class AbstractInputActivity extends AbstractChallengeActivity {


    protected TextView titleView;

    protected AndesTextfield textField;

    protected NestedScrollView scrollView;

    protected ViewGroup container;

    /**
     * True from disableInput until hideProgress; saved and restored across recreation.
     */
    protected boolean requestInProgress;

    protected TextView subtitleView;

    protected MeliSpinner spinner;

    protected AndesButton primaryButton;

    protected AndesButton secondaryButton;

    protected ConstrainedLoginView loginView;

    /**
     * Null until startCaptchaFlow runs; once set, submitInput goes through verification.
     */
    protected RecaptchaVerifier captchaClient;

    private void handleResponse() {
        // Errors are shown only when present and shouldShowErrors allows it, which the base never
        // does; otherwise a non-empty responses list triggers captcha recovery.
        if (hasErrors() && shouldShowErrors()) {
            tracker.trackChallengeError(challengeResponse);
            showErrors(challengeResponse);
        } else {
            if (challengeResponse.responses != null && !challengeResponse.responses.isEmpty()) {
                handleCaptchaRecovery();
            }
        }
    }

    private void showErrors(ChallengeResponseResource response) {
        if (response.errors == null || response.errors.isEmpty()) return;
        // Each error is handled in turn: a "recaptcha" code opens the captcha web view and any
        // other code goes to onServerError, so several errors can start several screens.
        for (ChallengeResponseResource.Error error : response.errors) {
            if (error.code.equals("recaptcha")) {
                openCaptchaWebView();
            } else {
                onServerError(error);
            }
        }
    }

    private boolean hasErrors() {
        return challengeResponse.errors != null && !challengeResponse.errors.isEmpty();
    }

    @Override
    public void hideProgress() {
        backEnabled = true;
        requestInProgress = false;
        loginView.enableButtons();
        loginView.revealContainer();
    }

    protected void handleCaptchaRecovery() {
        // Acts only on a recaptcha challenge. The current response is appended to the responses
        // first, so it is part of the JSON passed to the web view.
        if (challengeResponse.hasChallenge("recaptcha")) {
            if (challengeResponse.response != null) {
                challengeResponse.addResponse(challengeResponse.response);
            }
            openCaptchaWebView();
        }
    }

    public ConstrainedLoginView createLoginView(LoginViewComponents viewComponents) {
        // Requires embedded.login.navigation to be non-null; its platform id selects the Platform
        // given to the view.
        Platform platform = Platform.ofId(challengeResponse.embedded.login.navigation.platformId);
        return new ConstrainedLoginView(viewComponents, this, platform);
    }

    public void startCaptchaFlow() {
        // Input stays disabled until the captcha client resolves.
        disableInput();
        captchaClient = new RecaptchaVerifier();
        captchaClient.resolveClient(this, new RecaptchaCompletionCallback() {
            @Override
            public void onComplete() {
                // hideProgress touches views, so the completion is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
            }
        });
    }

    protected void startActivityWithResponse(Intent intent) {
        // Passes the current response as JSON under "response", the key that loadResponse reads in
        // the next screen.
        String response = ParserFactory.getDefault().toJson(challengeResponse);
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    protected void openCaptchaWebView() {
        startActivityWithResponse(new Intent(getBaseContext(), LoginGenericWebViewActivity.class));
    }

    protected void setupToolbar() {
        hideLoadingView();
        getToolbar().setTitle(getTitleText());
        if (loginView != null) {
            loginView.setChildrenImportance(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        getToolbar().setBackgroundColor(getResources().getColor(LoginColors.BACKGROUND_COLOR));
    }

    public void disableInput() {
        backEnabled = false;
        requestInProgress = true;
        loginView.resetFieldState();
        loginView.disableButtons();
        loginView.hideKeyboard();
        loginView.dimContainer(true);
    }

    protected void submitInput() {
        // Error text is looked up first even when the input turns out to be valid.
        String errorMessage = getString(LoginStringIds.EMPTY_INPUT);
        String inputValue = getInputValue();
        // Null or empty input only shows the error; nothing is submitted and the input stays
        // enabled.
        if (TextUtils.isEmpty(inputValue)) {
            loginView.setErrorMessage(errorMessage);
        } else if (captchaClient != null) {
            disableInput();
            // The listener reads the input again when the token arrives, so the text present at
            // that moment is what gets sent, together with the token and the secondary value.
            captchaClient.executeVerification(this, getSecondaryValue(), new RecaptchaTokenListener() {
                @Override
                public void onResult(String value) {
                    String inputValue = getInputValue();
                    RecaptchaSettings captchaSettings = new RecaptchaSettings(value, getSecondaryValue());
                    onSubmit(new CaptchaParams(inputValue, captchaSettings));
                }
            });
        } else {
            // Without a captcha client, the request is built by the overridable createRequest.
            onSubmit(createRequest(inputValue));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestInProgress = false;
        } else {
            // Restores the flag written in onSaveInstanceState.
            requestInProgress = savedInstanceState.getBoolean("request_in_progress");
        }
    }

    @Override
    protected void onDestroy() {
        // Runs only when a captcha flow was started.
        if (captchaClient != null) {
            captchaClient.initialize(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Progress is cleared before parsing, so the screen becomes usable again even if the new
        // intent has no response.
        hideProgress();
        try {
            String response = intent.getStringExtra("response");

            // As in loadResponse, a missing or empty response leads to the resource_not_found
            // error screen.
            if (TextUtils.isEmpty(response)) {
                throw new NoSuchElementException();
            }
            challengeResponse = parseResponse(response);
            // Only the challenge is replaced here; the tracker and page title from the first load
            // are kept.
            if (challengeResponse != null) handleResponse();
        } catch (NoSuchElementException exception) {
            showErrorScreen(new LoginRequestException("resource_not_found"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("request_in_progress", requestInProgress);
        super.onSaveInstanceState(outState);
    }

    protected abstract void onSubmit(CaptchaParams createRequest);

    protected CaptchaParams createRequest(String inputValue) {
        return new CaptchaParams(inputValue);
    }

    protected abstract String getInputValue();

    protected abstract String getSecondaryValue();

    @Override
    public void showError(LoginRequestException e) {
        // The retry button runs submitInput again with whatever the field holds then.
        loginView.showRequestException(e, getString(LoginStringIds.RETRY_BUTTON), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitInput();
            }
        });
    }

    public void setRetryListener() {
        loginView.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInput();
            }
        });
    }

    @Override
    protected void onKeyboardHidden() {
        loginView.clearEmailFocus();
    }
}
