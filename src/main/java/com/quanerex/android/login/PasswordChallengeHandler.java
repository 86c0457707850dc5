/*
 * Builds and submits the enter_password answer for a login challenge. The user's email, or failing
 * that their nickname, is taken from the embedded user and stored in SmartLockSaveHandler. The
 * password taken from CaptchaParams is also stored there, which ChallengeHandler later reads. The
 * built response is appended to the challenge resource, which is then passed to handleChallenge.
 * findPasswordResponse builds the same response only when the resource already lists an
 * enter_password entry.
 */
package com.quanerex.android.login;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quanerex.android.login.api.data.ChallengeResponseResource;
import com.quanerex.android.login.api.data.UserResource;

import java.util.NoSuchElementException;

public class PasswordChallengeHandler extends LoginChallengeHelper {

    public static void submitPasswordChallenge(final ChallengeResponseResource challengeResponse,
                                               final CaptchaParams captchaParams) {
        final String username = getUserIdentifier(challengeResponse.embedded.login.embedded.user);
        // An empty identifier is not stored, so any username SmartLockSaveHandler already holds is
        // kept.
        if (!TextUtils.isEmpty(username)) {
            storeUserLogin(username);
        }
        challengeResponse.addResponse(createPasswordResponse(captchaParams));
        handleChallenge(challengeResponse);
    }

    private static ChallengeResponseResource.Response createPasswordResponse(final CaptchaParams captchaParams) {
        final ChallengeResponseResource.Response response = new ChallengeResponseResource.Response();

        response.code = "enter_password";

        // Without a token the response carries only the code and no answer, and no password is
        // stored.
        if(captchaParams.getToken() != null) {
            final String password = captchaParams.getToken();
            final JsonObject challengeAnswer = new JsonObject();
            challengeAnswer.addProperty("password", password);
            response.answer = challengeAnswer;
            storePassword(password);
        }

        // Recaptcha data is applied whether or not a password token was present.
        applyRecaptcha(response, captchaParams);
        return response;
    }

    private static String getUserIdentifier(final UserResource user) {
        if (!TextUtils.isEmpty(user.email)) {
            return user.email;
        }
        if (!TextUtils.isEmpty(user.nickname)) {
            return user.nickname;
        }
        // Email takes priority over nickname, and an empty string signals that neither is set.
        return "";
    }

    public static ChallengeResponseResource.Response findPasswordResponse(final CaptchaParams captchaParams,
                                                           final ChallengeResponseResource response) throws NoSuchElementException {
        for(final ChallengeResponseResource.Response resource : response.responses) {
            // The match ignores case, so "ENTER_PASSWORD" also counts. A freshly built response is
            // returned instead of the matched entry, and storing the password is a side effect of
            // building it.
            if("enter_password".equalsIgnoreCase(resource.code)) {
                return createPasswordResponse(captchaParams);
            }
        }

        // This is also reached when the responses list is empty.
        throw new NoSuchElementException();
    }

    private static void storeUserLogin(final String username) {
        SmartLockSaveHandler.getInstance().setUsername(username);
    }

    private static void storePassword(final String password) {
        SmartLockSaveHandler.getInstance().setPassword(password);
    }


}
