/*
 * Builds phone-validation responses and submits them through handleChallenge. One path sends the
 * code the user typed. The other asks for the code to be sent again by phone call.
 */
package com.quanerex.android.login;

import com.google.gson.JsonObject;
import com.quanerex.android.login.api.data.ChallengeResponseResource;

public class PhoneValidationChallengeHandler extends LoginChallengeHelper {

    public static void submitPhoneCode(final ChallengeResponseResource challengeResponse,
                                       final CaptchaParams captchaParams) {
        challengeResponse.addResponse(buildPhoneCodeResponse(captchaParams));
        handleChallenge(challengeResponse);
    }

    public static void requestPhoneCall(final ChallengeResponseResource challengeResponse) {
        challengeResponse.addResponse(buildPhoneCallResponse());
        handleChallenge(challengeResponse);
    }

    private static ChallengeResponseResource.Response buildPhoneCodeResponse(final CaptchaParams captchaParams) {
        final ChallengeResponseResource.Response response = new ChallengeResponseResource.Response();
        response.code = "phone_validation";

        // With a null token the response keeps only its code and has no answer.
        if (captchaParams.getToken() != null) {
            final String code = captchaParams.getToken();
            final JsonObject challengeAnswer = new JsonObject();
            challengeAnswer.addProperty("code", code);
            response.answer = challengeAnswer;
        }

        return response;
    }

    private static ChallengeResponseResource.Response buildPhoneCallResponse() {
        final ChallengeResponseResource.Response response = new ChallengeResponseResource.Response();
        response.code = "phone_validation";
        // This re-challenge response carries {"channel": "call"} instead of a code, which asks for
        // a new delivery over a call channel.
        response.rechallenge = Boolean.TRUE;
        final JsonObject challengeAnswer = new JsonObject();
        challengeAnswer.addProperty("channel", "call");
        response.answer = challengeAnswer;

        return response;
    }
}
