/*
 * Helpers shared by the challenge screens: one copies reCAPTCHA settings into a challenge
 * response, and the other tracks a challenge and then shows it.
 */
package com.quanerex.android.login;

import com.quanerex.android.login.api.data.ChallengeResponseResource;
import com.quanerex.android.login.api.data.RequestContextResource;

public class LoginChallengeHelper {

    /**
     * Does nothing without settings; otherwise it replaces response.context with a new context
     * holding only the reCAPTCHA session.
     */
    static void applyRecaptcha(final ChallengeResponseResource.Response response, final CaptchaParams captchaParams) {
        if (captchaParams.getRecaptcha() != null) {
            final RequestContextResource.GoogleRecaptchaSession googleRecaptchaSession =
                new RequestContextResource.GoogleRecaptchaSession();
            googleRecaptchaSession.recaptchaV3 = captchaParams.getRecaptcha().recaptchaV3;
            googleRecaptchaSession.action = captchaParams.getRecaptcha().action;

            response.context = new RequestContextResource();
            response.context.googleRecaptchaSession = googleRecaptchaSession;
        }
    }

    /**
     * Tracking runs before the challenge screen opens.
     */
    static void handleChallenge(final ChallengeResponseResource challenge) {
        new ChallengeTrackingHandler(challenge).track();
        ActivityTracker.getInstance().showChallenge(challenge);
    }
}
