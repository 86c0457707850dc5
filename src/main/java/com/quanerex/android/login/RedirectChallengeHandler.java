/*
 * Reads the URL that a web view or browser redirects to after a challenge and sends the result
 * back into the login flow. The query is parsed into a map. A _restart value holds Base64
 * navigation JSON, which is merged over the current navigation and passed to
 * ActivityTracker.retryLogin. Without it, a Response is built from the query through
 * ChallengeResponseParser and coded as recaptcha for the four recaptcha challenge types, or as the
 * lowercased challenge type otherwise. That response is appended to the resource and submitted
 * with handleChallenge.
 */
package com.quanerex.android.login;

import android.net.Uri;
import android.text.TextUtils;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.commons.serialization.ParserFactory;
import com.quanerex.android.commons.utils.logging.Log;
import com.quanerex.android.login.api.data.ChallengeResponseResource;
import com.quanerex.android.login.api.data.LoginTransactionResource;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for handling WebView and external browser responses
 */
public class RedirectChallengeHandler extends ChallengeResponseParser {

    /**
     * Handles challenge with WebView or external browser responses (e.g. Google Recaptcha)
     *
     * @param challengeResource response from the backend
     * @param captchaParams token from WebView or external browsers, read as a url with query params
     */
    public static void handleChallengeRedirect(ChallengeResponseResource challengeResource, CaptchaParams captchaParams) {
        // An empty or null token ends handling with no navigation and no response.
        if (!TextUtils.isEmpty(captchaParams.getToken())) {
            Map<String, String> params = parseQueryParams(captchaParams.getToken());
            String restart = params.get("_restart");
            // Any non-empty _restart value takes the restart path instead of submitting an answer.
            if (TextUtils.isEmpty(restart)) {
                ChallengeResponseResource.Response response = buildRedirectResponse(captchaParams);

                // All recaptcha variants share the single code "recaptcha"; other types are
                // echoed, so "PHONE_VALIDATION" becomes "phone_validation".
                if (isRecaptchaChallenge(challengeResource.type)) {
                    response.code = "recaptcha";
                } else {
                    response.code = challengeResource.type.toLowerCase();

                }

                challengeResource.addResponse(response);
                handleChallenge(challengeResource);
            }
            else {
                restartNavigation(restart, challengeResource);
            }
        }
    }

    private static ChallengeResponseResource.Response buildRedirectResponse(CaptchaParams captchaParams) {
        final ChallengeResponseResource.Response response = new ChallengeResponseResource.Response();
        // The token is parsed a second time here, giving the same map the caller already
        // inspected.
        Map<String, String> params = parseQueryParams(captchaParams.getToken());
        if (params.get("_remember") != null) {
            // parseBoolean ignores case, so "TRUE" yields true and any other text yields false; an
            // absent _remember leaves remember unset.
            response.remember = Boolean.parseBoolean(params.get("_remember"));
        }
        applyParamsToResponse(response, params);
        return response;
    }

    private static Map<String, String> parseQueryParams(final String url) {
        final Map<String,String> map = new HashMap<>();
        String query = null;
        try {
            // java.net.URL rejects protocols it does not know, such as custom app schemes. Those
            // URLs fall back to Android's Uri parser.
            query = (new URL(url)).getQuery();

        } catch (MalformedURLException e) {
            Log.error(RedirectChallengeHandler.class, e.getMessage());
            query = Uri.parse(url).getQuery();
        }

        try {
            if (!TextUtils.isEmpty(query)) {
                for (final String param : query.split("&")) {
                    final int index = param.indexOf("=");
                    // URLDecoder turns '+' into a space and decodes percent escapes in both keys
                    // and values.
                    final String key = URLDecoder.decode(index < 0 ? param : param.substring(0, index), "UTF-8");
                    final String value = index < 0 ? "" : URLDecoder.decode(param.substring(index + 1), "UTF-8");
                    map.put(key, value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            Log.error(RedirectChallengeHandler.class, e.getMessage());
        }

        return map;
    }

    private static boolean isRecaptchaChallenge(final String type) {
        // The comparison ignores case, so both upper- and lower-case type strings match.
        return "email_or_nickname_with_recaptcha".equalsIgnoreCase(type)
                || "enter_password_with_recaptcha".equalsIgnoreCase(type)
                || "credentials_with_recaptcha".equalsIgnoreCase(type)
                || "email_or_nickname_or_phone_with_recaptcha".equalsIgnoreCase(type);
    }

    private static LoginTransactionResource.Navigation mergeNavigation(final ChallengeResponseResource resource, final String encodedNavigation)  {
        final LoginTransactionResource.Navigation newNavigation = new LoginTransactionResource.Navigation();
        try {
            final LoginTransactionResource.Navigation decodedNavigation = ParserFactory.getDefault().fromJson(encodedNavigation, LoginTransactionResource.Navigation.class);
            final LoginTransactionResource.Navigation currentNavigation = resource.embedded.login.navigation;

            // Each field left null in the decoded navigation keeps the current navigation's value,
            // so a partial JSON only overrides what it names.
            newNavigation.loginType = (decodedNavigation.loginType == null) ? currentNavigation.loginType : decodedNavigation.loginType;
            newNavigation.platformId = (decodedNavigation.platformId == null) ? currentNavigation.platformId : decodedNavigation.platformId;
            newNavigation.siteId = (decodedNavigation.siteId == null) ? currentNavigation.siteId : decodedNavigation.siteId;
            newNavigation.applicationId = (decodedNavigation.applicationId == null) ? currentNavigation.applicationId : decodedNavigation.applicationId;
            newNavigation.userHint = (decodedNavigation.userHint == null) ? currentNavigation.userHint : decodedNavigation.userHint;
            newNavigation.parameters = (decodedNavigation.parameters == null) ? currentNavigation.parameters : decodedNavigation.parameters;
            newNavigation.authenticationId = (decodedNavigation.authenticationId == null) ? currentNavigation.authenticationId : decodedNavigation.authenticationId;
            // fastTrack is taken from the decoded value alone, with no fallback to the current
            // navigation.
            newNavigation.fastTrack = decodedNavigation.fastTrack;

        } catch (Exception e) {
            // On any failure, including a null decoded navigation or missing embedded login, the
            // empty Navigation created above is returned.
            CrashTracker.logException(new TrackableException("Login: Could not parse LoginTransactionResource.Navigation", e));
        }

        return newNavigation;
    }

    private static void restartNavigation(String restartResponse, ChallengeResponseResource resource) {
        // The restart value is URL-safe Base64 JSON; decodeBase64 yields an empty string when the
        // bytes cannot be read as UTF-8.
        final String json = decodeBase64(restartResponse);

        final LoginTransactionResource.Navigation navigation = mergeNavigation(resource, json);
        ActivityTracker.getInstance().retryLogin(navigation);
    }
}
