/*
 * Returns the web view's navigation history info to the page, ignoring params and never reporting
 * an error.
 */
package app.bridge.handlers;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class NavigationHistoryCommand implements BridgeHandler {

    @Override
    public void handle(final WebViewHost webView, Object params, final ResultCallback callback) {
        callback.onResult(webView.getWebView().getNavigationHistory().getHistoryInfo(), null);
    }
}
