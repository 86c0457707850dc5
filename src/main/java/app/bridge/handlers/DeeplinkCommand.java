/*
 * Opens a deeplink in any app that handles it, once DeeplinkHandler has checked it. handle marks
 * the params map with checkOnlyInMeli false and passes it to the checker. The checker's (success,
 * error) answer goes to handleCheckResult, which forwards the error, starts an ACTION_VIEW intent,
 * or reports a validation error.
 */
package app.bridge.handlers;

import android.content.Intent;
import android.net.Uri;

import java.util.Map;

import com.quanerex.android.mivitra.webkitcomponent.utils.DeeplinkUtils;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class DeeplinkCommand implements BridgeHandler {

    private final DeeplinkHandler checker = new DeeplinkHandler();

    private static void handleCheckResult(
            ResultCallback callback,
            Object params,
            WebViewHost webView,
            Object success,
            Object error
    ) {
        // A null success means the checker gave no verdict, so its own error is passed on
        // unchanged.
        if (success == null) {
            // default error
            callback.onResult(null, error);
            return;
        }

        if ((Boolean) success) {
            final Map<String, Object> parametersMap = (Map<String, Object>) params;
            final String deeplink = String.valueOf((parametersMap.get("deeplink")));

            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deeplink));

            // Success is reported to the page before the activity is started.
            callback.onResult("Success", null);

            webView.getContext().startActivity(intent);
        } else {
            callback.onResult(null, DeeplinkUtils.buildValidationError("The 'deeplink' value is not supported."));
        }
    }

    @Override
    public void handle(final WebViewHost webView, final Object params, final ResultCallback callback) {
        if (params instanceof Map) {
            Map<String, Object> params2 = (Map<String, Object>) params;
            params2.put("checkOnlyInMeli", false);
        }

        checker.handle(webView, params, (success, error) -> handleCheckResult(callback, params, webView, success, error));
    }
}
