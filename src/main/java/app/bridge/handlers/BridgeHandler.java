/*
 * Declares handle again with renamed parameters; its signature matches the inherited one.
 */
package app.bridge.handlers;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public interface BridgeHandler extends BridgeCommandHandler {

    void handle(WebViewHost webView, Object params, ResultCallback callback);
}
