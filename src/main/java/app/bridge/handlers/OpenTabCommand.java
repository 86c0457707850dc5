package app.bridge.handlers;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import androidx.browser.customtabs.CustomTabsIntent;

import app.webview2.ThemeColorSource;
import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

/**
 * Validates an http or https "url" and hands it, with the host context, to CustomTabsIntent.
 */
public class OpenTabCommand implements BridgeHandler {

    /**
     * This is the same rule as in OpenUrlCommand: a non-empty String with a lowercase http or
     * https scheme.
     */
    private boolean isHttpUrl(Object params) {
        if (!(params instanceof Map)) return false;

        final Map<String, Object> bridgeComponent = (Map<String, Object>) params;
        final Object url = bridgeComponent.get("url");

        if (url instanceof String && !TextUtils.isEmpty((String) url)) {
            final Uri uri = Uri.parse((String) url);
            return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
        }

        //url is not valid for this command.
        return false;
    }

    @Override
    public void handle(final WebViewHost webView, Object params, final ResultCallback callback) {
        if (!isHttpUrl(params)) {
            Map<String, String> error = new HashMap<>();
            error.put("cause", "validation_error");
            error.put("info", "The 'url' value is not supported.");
            callback.onResult(null, error);
            return;
        }

        final Map<String, Object> bridgeComponent = (Map<String, Object>) params;
        final String url = (String) bridgeComponent.get("url");

        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // builder.setColorScheme gets the resource id resolved from the current ThemeColorSource code, not
        // the code itself.
        final int colorSchemeParam = webView.resolveResId(ThemeColorSource.InstanceHolder.getInstance().getCode());

        builder.setColorScheme(colorSchemeParam);

        // Only a Boolean true in "show_title" calls builder.setShowTitle(true). Anything else leaves the
        // builder as it is.
        if (Boolean.TRUE.equals(bridgeComponent.get("show_title"))) {
            builder.setShowTitle(true);
        }

        final CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(webView.getContext(), Uri.parse(url));
        // There is no catch here, so success is sent only if the launch returns normally.
        callback.onResult("Success", null);
    }
}
