/*
 * Opens a deeplink only when DeeplinkHandler, told through checkOnlyInMeli true, finds a landing
 * for it in this app. handle creates a fresh checker per call and routes its (success, error)
 * answer to handleCheckResult. That method either forwards the checker's error, opens the link
 * through a PackageIntent, or reports that the landing does not exist.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

import com.quanerex.android.mivitra.webkitcomponent.utils.DeeplinkUtils;

import app.intent.PackageIntent;
import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class MeliDeeplinkCommand implements BridgeHandler {

    private static void handleCheckResult(
            ResultCallback callback,
            Object params,
            WebViewHost webView,
            Object success,
            Object error
    ) {
        if (success == null) {
            // default error
            callback.onResult(null, error);
            return;
        }

        if ((Boolean) success) {
            final Map<String, Object> parametersMap = (Map<String, Object>) params;
            final String deeplink = parametersMap.get("deeplink").toString();

            // Success reaches the page before the intent starts and before any finish.
            callback.onResult("Success", null);

            final Intent intent = new PackageIntent(webView.getContext(), Uri.parse(deeplink));
            intent.setAction(Intent.ACTION_VIEW);

            // Only a Boolean true in "replace" finishes the host; a "true" string or a missing key
            // leaves it open.
            final boolean shouldReplace = Boolean.TRUE.equals(parametersMap.get("replace"));

            webView.getContext().startActivity(intent);

            if (shouldReplace) {
                // Finishing needs the host context to be an Activity; it runs after startActivity,
                // so the new screen is launched first.
                final Activity activity = (Activity) webView.getContext();
                activity.finish();
            }
        } else {
            callback.onResult(null, DeeplinkUtils.buildValidationError("The landing for 'deeplink' value does not exist."));
        }
    }

    @Override
    public void handle(WebViewHost webView, Object params, ResultCallback callback) {
        if (params instanceof Map) {
            Map<String, Object> params2 = (Map<String, Object>) params;
            params2.put("checkOnlyInMeli", true);
        }

        DeeplinkHandler checker = new DeeplinkHandler();
        checker.handle(webView, params, (success, error) -> handleCheckResult(callback, params, webView, success, error));
    }
}
