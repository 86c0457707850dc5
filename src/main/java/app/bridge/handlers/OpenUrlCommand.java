/*
 * Opens an http or https "url" from the params in an external app through an ACTION_VIEW intent
 * and reports "Success". It answers with the same validation error map when the url is rejected or
 * no app can take it.
 */
package app.bridge.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class OpenUrlCommand implements BridgeHandler {

    /**
     * A new map is built on each call, so separate error answers do not share one map.
     */
    private Map<String, String> errorMap() {
        Map<String, String> errorMap = new HashMap<>();
        errorMap.put("cause", "validation_error");
        errorMap.put("info", "The 'url' value is not supported.");
        return errorMap;
    }

    private boolean isHttpUrl(Object params) {
        if (!(params instanceof Map)) return false;

        Map<String, Object> bridgeComponent = (Map<String, Object>) params;
        Object url = bridgeComponent.get("url");

        if (url instanceof String && !TextUtils.isEmpty((String) url)) {
            final Uri uri = Uri.parse((String) url);
            return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
        }

        // url is not valid for this command
        return false;
    }

    @Override
    public void handle(final WebViewHost webView, Object params, final ResultCallback callback) {
        if (!isHttpUrl(params)) {
            callback.onResult(null, errorMap());
            return;
        }
        Map<String, Object> bridgeComponent = (Map<String, Object>) params;

        final Uri uri = Uri.parse(bridgeComponent.get("url").toString());

        try {
            //checks if exists the app to handle the intent.
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            webView.getContext().startActivity(intent);
            callback.onResult("Success", null);
        } catch (ActivityNotFoundException e) {
            callback.onResult(null, errorMap());
        }
    }

}
