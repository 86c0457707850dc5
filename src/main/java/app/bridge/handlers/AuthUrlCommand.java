/*
 * Validates a bridge request carrying a "url" and an optional "authentication_mode", applies the
 * mode to the host through setTitle2, and registers the callback under the url so the host can
 * answer it later. handle calls parseAuthParams first, which fills the url and mode fields and the
 * errors map. isValidAuthMode then checks the mode. Failures go back through the callback as a map
 * with "cause" and "info".
 */
package app.bridge.handlers;

import android.text.TextUtils;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;

import java.util.HashMap;
import java.util.Map;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class AuthUrlCommand implements BridgeHandler {

    /**
     * Shared by parseAuthParams and handle; entries are written with put, so a later failure
     * overwrites the same two keys.
     */
    private final Map<String, String> errors = new HashMap<>();

    //TODO create an enum for this task.
    private String authenticationMode = "optional";

    private String url;

    private boolean parseAuthParams(Object params) {
        if (!(params instanceof Map)) {
            errors.put("cause", "validation_error");
            errors.put("info", "Expected an object like {\"url\": \"https://miurl\", \"authentication_mode\": \"none|optional|required\"");
            return false;
        }
        Map<String, Object> paramsData = (Map<String, Object>) params;

        // A missing "url" becomes the string "null" through String.valueOf, and that string then
        // fails the prefix check below.
        url = String.valueOf(paramsData.get("url"));
        if (!TextUtils.isEmpty(url) && isHttpUrl(url)) {
            if (paramsData.containsKey("authentication_mode")) {
                authenticationMode = (String) paramsData.get("authentication_mode");
            }
        } else {
            errors.put("cause", "validation_error");
            errors.put("info", "The 'url' value is not supported.");
            String error = "The 'url' value is not supported.";
            CrashTracker.logException(new TrackableException(error));
            return false;
        }

        return true;
    }

    private boolean isValidAuthMode(String mode) {
        if (TextUtils.isEmpty(mode)) return false;
        return mode.equals("none") || mode.equals("required") || mode.equals("optional");
    }

    @Override
    public void handle(WebViewHost webView, Object params, ResultCallback callback) {
        if (!parseAuthParams(params)) {
            callback.onResult(null, errors);
            return;
        }

        // A mode other than none, optional or required is reported first; it is then replaced by
        // "optional", so the title and the registration below still run.
        if (!isValidAuthMode(authenticationMode)) {
            errors.put("cause", "validation_error");
            errors.put("info", "The 'authentication_mode' must be or 'none' or 'optional' or 'required'.");
            callback.onResult(null, errors);
            authenticationMode = "optional";
        }

        webView.setTitle2(authenticationMode);

        webView.registerCallback(this.url, callback);
    }

    private boolean isHttpUrl(final String url) {
        return url.startsWith("http");
    }

}
