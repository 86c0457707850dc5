/*
 * Collects login credentials and routes the server's challenge replies for the login flow.
 * startChallengeFlow hands the context to SmartLockCredentialHandler, and a retrieved Credential
 * comes back through onCredentialRetrieved. That credential's identifier and password are stored
 * in the SmartLockSaveHandler singleton, then sent as an identifier-plus-password Credentials
 * object to ActivityTracker. handleChallengeResponse then reads the reply. Credential errors
 * restart or retry navigation, and a recaptcha challenge gets the stored password filled in before
 * opening LoginGenericWebViewActivity. Because later steps read the singleton, the stored values
 * must be set before an error or recaptcha reply is handled.
 */
package com.quanerex.android.login;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.gson.JsonObject;
import com.quanerex.android.commons.serialization.ParserFactory;
import com.quanerex.android.login.api.data.ChallengeResponseResource;
import com.quanerex.android.login.api.data.LoginTransactionResource;

class ChallengeHandler {

    /**
     * Produces the enter_password answer shaped as {"password": value}, the second entry of the
     * Credentials list.
     */
    private static ChallengeResponseResource.Response buildPasswordResponse(final String password) {
        final JsonObject challengeAnswer = new JsonObject();
        challengeAnswer.addProperty("password", password);
        final ChallengeResponseResource.Response response = new ChallengeResponseResource.Response();
        response.code = "enter_password";
        response.answer = challengeAnswer;
        return response;
    }

    private static ChallengeResponseResource.Response buildCredentialResponse(final String user) {
        final ChallengeResponseResource.Response response = new ChallengeResponseResource.Response();
        final JsonObject challengeAnswer = new JsonObject();
        if (isEmail(user)) {
            response.code = "email";
            challengeAnswer.addProperty("address", user);
        } else {
            response.code = "nickname";
            challengeAnswer.addProperty("nickname", user);
        }
        response.answer = challengeAnswer;
        return response;
    }

    private static LoginTransactionResource.Credentials buildCredentials(final String username,
        final String password) {
        final LoginTransactionResource.Credentials credentials = new LoginTransactionResource.Credentials();
        // The identifier response is added before the password response, so the list always holds
        // exactly these two entries in that order.
        credentials.responses.add(buildCredentialResponse(username));
        credentials.responses.add(buildPasswordResponse(password));
        return credentials;
    }

    static void handleChallengeResponse(final ChallengeContext challengeContext) {
        ChallengeResponseResource challengeResponse = challengeContext.resource;
        // Both checks must pass. Errors whose codes are not email, nickname or enter_password fall
        // through to the recaptcha branch instead of changing navigation.
        if (hasErrors(challengeResponse) && hasCredentialChallenge(challengeResponse)) {
            ChallengeHandler.handleErrors(challengeResponse);
        } else {
            handleRecaptchaChallenge(challengeContext);
        }
    }

    private static void handleRecaptchaChallenge(final ChallengeContext challengeContext) {
        ChallengeResponseResource challengeResponse = challengeContext.resource;
        // A reply without a recaptcha challenge is ignored here and starts nothing.
        if (challengeResponse.hasChallenge("recaptcha")) {
            if (challengeResponse.responses != null) {
                // This rewrites enter_password answers inside the resource before it is
                // serialized, so the web view receives the stored password.
                fillStoredPassword(challengeResponse);
            }
            startWebViewActivity(challengeContext.resource, challengeContext.application);
        }
    }
    private static boolean hasErrors(final ChallengeResponseResource challengeResponse) {
        return challengeResponse.errors != null && !challengeResponse.errors.isEmpty();
    }

    private static boolean hasCredentialChallenge(final ChallengeResponseResource challengeResponse) {
        return challengeResponse.hasError("email")
            || challengeResponse.hasError("nickname")
            || challengeResponse.hasError("enter_password");
    }

    private static void handleErrors(final ChallengeResponseResource challengeResponse) {
        // This one navigation object is changed in place and handed to ActivityTracker, so the
        // fastTrack and userHint set below travel with it.
        final LoginTransactionResource.Navigation navigation = challengeResponse.embedded.login.navigation;
        if (hasErrors(challengeResponse)) {
            // Each error with a matching code triggers its own navigation call. An identifier
            // error turns fast track off and retries, while a password error turns it on and
            // restarts with the stored username as the hint.
            for (final ChallengeResponseResource.Error error : challengeResponse.errors) {
                if ("email".equals(error.code) ||
                    "nickname".equals(error.code)) {
                    navigation.fastTrack = false;
                    ActivityTracker.getInstance().retryLogin(navigation);
                } else if ("enter_password".equals(error.code)) {
                    navigation.fastTrack = true;
                    navigation.userHint = SmartLockSaveHandler.getInstance().getUsername();
                    ActivityTracker.getInstance().restartLogin(navigation);
                }
            }
        }
    }

    static void startChallengeFlow(final ChallengeContext challengeContext) {
        final SmartLockCredentialHandler credentialHandler = new SmartLockCredentialHandler(challengeContext);
        credentialHandler.startCredentialsRequest();
    }

    private static void startWebViewActivity(final ChallengeResponseResource resource,
        final Application application) {
        final Intent goToWebViewIntent = new Intent(application.getBaseContext(), LoginGenericWebViewActivity.class);
        // The whole resource is passed to the activity as JSON in the "response" extra, so the
        // activity must parse it back with the same parser.
        final String responseStr = ParserFactory.getDefault().toJson(resource);
        final Bundle bundle = new Bundle();
        bundle.putString("response", responseStr);
        goToWebViewIntent.putExtras(bundle);
        // An Application context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from such a context.
        goToWebViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(goToWebViewIntent);
    }

    static void handleSmartLockCredential(final Credential credential) {
        SmartLockSaveHandler.getInstance().setUsername(credential.getId());
        // A null password leaves any previously stored password in SmartLockSaveHandler unchanged.
        if(credential.getPassword() != null) {
            SmartLockSaveHandler.getInstance().setPassword(credential.getPassword());
        }

        // A null password is still passed on; Gson's addProperty stores it as JSON null in the
        // password answer.
        final LoginTransactionResource.Credentials credentials = buildCredentials(
            credential.getId(), credential.getPassword());
        ActivityTracker.getInstance().handleCredentials(credentials);
    }

    private static void fillStoredPassword(final ChallengeResponseResource challengeResponse) {
        for (final ChallengeResponseResource.Response response : challengeResponse.responses) {
            // Only enter_password responses are rewritten. Their answer is replaced with whatever
            // password SmartLockSaveHandler currently holds.
            if ("enter_password".equals(response.code)) {
                final JsonObject challengeAnswer = new JsonObject();
                challengeAnswer.addProperty("password", SmartLockSaveHandler.getInstance().getPassword());
                response.answer = challengeAnswer;
            }
        }
    }

    private static boolean isEmail(final String userIdentifier) {
        // Any string containing '@' counts as an email; no other format check is made.
        return userIdentifier.contains("@");
    }

    static void resetNavigation() {
        ActivityTracker.getInstance().startLogin();
    }

    static void onCredentialRetrieved(final Credential credential) {
        ChallengeHandler.handleSmartLockCredential(credential);
    }
}
