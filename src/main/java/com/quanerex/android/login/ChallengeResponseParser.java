/*
 * Turns the query parameters of a redirect into the fields of a challenge Response. A parameter
 * named _context holds URL-safe Base64 JSON, which is decoded into the response's context extras.
 * The answer comes from a decoded _answer JSON when present, and otherwise from the parameters
 * whose names do not start with an underscore. Decode and parse failures are reported to
 * CrashTracker instead of being thrown.
 */
package com.quanerex.android.login;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.commons.serialization.ParserFactory;
import com.quanerex.android.login.api.data.ChallengeResponseResource;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public abstract class ChallengeResponseParser extends LoginChallengeHelper {

    static JsonObject buildParamsJson(Map<String, String> params) {
        final JsonObject answer = new JsonObject();
        for (final String key : params.keySet()) {
            // Underscore-prefixed keys are control parameters such as _context, _answer, _remember
            // and _restart. They are left out, so {code=1, _remember=true} yields {"code":"1"}.
            if (!key.startsWith("_")) {
                answer.addProperty(key, params.get(key));
            }
        }
        return answer;
    }

    static String decodeBase64(String base64Str) {
        String decodedStr = "";
        try {
            // URL_SAFE expects '-' and '_' in place of '+' and '/', matching values that travel
            // inside a URL query.
            byte[] decodedBytes = Base64.decode(base64Str, Base64.URL_SAFE);
            decodedStr = new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            CrashTracker.logException(new TrackableException("Login: Could not decode Base64.URL_SAFE", e));
        }
        return decodedStr;
    }

    static void applyParamsToResponse(ChallengeResponseResource.Response response, Map<String, String> params) {
        if (params.get("_context") != null) {
            String context = decodeBase64(params.get("_context"));
            try {
                // On a parse failure the extras are set to null rather than kept, so stale extras
                // never survive a bad _context.
                response.context.extras = ParserFactory.getDefault().fromJson(context, JsonObject.class);
            } catch (Exception e) {
                CrashTracker.logException(new TrackableException("Login: Could not parse JsonObject", e));
                response.context.extras = null;
            }
        }

        JsonObject challengeAnswer = new JsonObject();
        // Without _answer, the plain non-underscore parameters form the answer; a malformed
        // _answer falls back to the same set.
        if (params.get("_answer") == null) {
            challengeAnswer = buildParamsJson(params);
        } else {
            String answer = decodeBase64(params.get("_answer"));
            try {
                challengeAnswer = ParserFactory.getDefault().fromJson(answer, JsonObject.class);
            } catch (Exception e) {
                CrashTracker.logException(new TrackableException("Login: Could not parse JsonObject", e));
                challengeAnswer = buildParamsJson(params);
            }
        }

        // A null or key-less answer leaves response.answer untouched, so a redirect carrying only
        // control parameters sends no answer.
        if (challengeAnswer != null && !challengeAnswer.keySet().isEmpty()) {
            response.answer = challengeAnswer;
        }
    }
}
