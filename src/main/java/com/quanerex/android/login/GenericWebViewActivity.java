/*
 * Login step that shows a web challenge in the inherited webView. When a challenge response
 * exists, onCreate picks the matching challenge and sets redirectUrl to its callback URL or a
 * fixed default. It then loads the challenge URL with that redirect appended as a redirect_url
 * parameter; a missing URL goes to error handling. Results come back through onResult: non-empty
 * ones are submitted via WebChallengeSubmitter, and empty ones count as server errors.
 */
package com.quanerex.android.login;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.quanerex.android.login.activities.LoginCallbacks;
import com.quanerex.android.login.api.LoginRequestException;
import com.quanerex.android.login.api.data.ChallengeResponseResource;

import java.util.Map;
import java.util.Set;

public class GenericWebViewActivity extends LoginBaseActivity implements LoginCallbacks {

    @Override
    protected Map<String, Object> getTrackingData() {
        return null;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (challengeResponse != null) {
            // Must run before loadChallengeUrl, because buildRedirectUrl reads redirectUrl.
            resolveRedirectUrl();
            loadChallengeUrl();
        }
        setUpView();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.web_challenge_title);
    }

    private void resolveRedirectUrl() {
        final String callbackUrl = getCallbackUrl();
        // A null or empty callback URL falls back to the default mobile callback URL.
        redirectUrl = TextUtils.isEmpty(callbackUrl) ? "https://www.quanerex.com/mobileCallback" : callbackUrl;
    }

    private void loadChallengeUrl() {
        final String challengeUrl = getChallengeUrl();
        if (!TextUtils.isEmpty(challengeUrl)) {
            webView.loadUrl(challengeUrl);
        } else {
            handleError(new LoginRequestException("server"));
        }
    }

    private String getCallbackUrl() {
        String callbackUrl = "";
        final ChallengeResponseResource.Challenge challenge = findChallenge();
        if (challenge != null) {
            callbackUrl = challenge.callbackUrl;
        }
        return callbackUrl;
    }

    private String getChallengeUrl() {
        String url = "";
        final ChallengeResponseResource.Challenge challenge = findChallenge();
        // A missing challenge or empty URL leaves url empty, which loadChallengeUrl turns into a
        // server error.
        if (challenge != null && !TextUtils.isEmpty(challenge.url)) {
            url = buildRedirectUrl(challenge.url);
        }
        return url;
    }

    /**
     * Appends redirectUrl URL-encoded. With R as the encoded redirectUrl, "/c" gives
     * "/c?redirect_url=R" and "/c?a=1" gives "/c?a=1&redirect_url=R".
     */
    private String buildRedirectUrl(final String challengeUrl) {
        final StringBuilder redirectUrlBuilder = new StringBuilder(appendQuerySeparator(challengeUrl))
                .append("redirect_url=")
                .append(Uri.encode(redirectUrl));

        return redirectUrlBuilder.toString();
    }

    private String appendQuerySeparator(final String url) {
        final StringBuilder urlBuilder = new StringBuilder(url);
        if (url.contains("?")) {
            urlBuilder.append("&");
        } else {
            urlBuilder.append("?");
        }
        return urlBuilder.toString();
    }

    /**
     * Returns the first challenge whose code is challengeCode or "recaptcha", in the set's
     * iteration order. It returns null when the set is null, empty or has no match, and both URL
     * getters then fall back to an empty string.
     */
    private ChallengeResponseResource.Challenge findChallenge() {
        final Set<ChallengeResponseResource.Challenge> challenges = challengeResponse.challenges;
        if (challenges != null && !challenges.isEmpty()) {
            for (final ChallengeResponseResource.Challenge challenge : challenges) {
                if (challenge.code.equals(challengeCode) || challenge.code.equals("recaptcha")) {
                    return challenge;
                }
            }
        }
        return null;
    }

    @Override
    public void onError(LoginRequestException exception) {
        handleError(exception);
    }

    @Override
    protected void onResult(String givenResult) {
        // A null or empty result counts as a server error; anything else is wrapped in UserInput
        // and submitted.
        if (TextUtils.isEmpty(givenResult)) {
            handleError(new LoginRequestException("server"));
        } else {
            final UserInput input = new UserInput(givenResult);
            submitResponse(input);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the soft keyboard on every configuration change, using the webView's window token.
        hideKeyboard();
    }

    private void hideKeyboard() {
        final InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(webView.getWindowToken(), 0);
        }
    }

    protected void submitResponse(UserInput userInput) {
        showProgress();
        WebChallengeSubmitter.submit(challengeResponse, userInput);

        // For a recaptcha challenge the activity finishes right after submitting; otherwise it
        // stays open showing progress.
        if (challengeResponse.hasChallenge("recaptcha")) {
            finish();
        }
    }

    @Override
    protected void setupActionBar(androidx.appcompat.app.a actionBar) {
        super.setupActionBar(actionBar);
        actionBar.D(R.string.web_challenge_title);
    }
}
