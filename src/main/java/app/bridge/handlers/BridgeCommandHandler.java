package app.bridge.handlers;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

/**
 * Handler for a command sent from the web view bridge.
 */
@Deprecated
public interface BridgeCommandHandler {

  /**
   * Handle bridge.
   * @param bridge instance to act on
   * @param request (REQUEST TYPE varies by handler)
   * @param callback receives the result or the error.
   */
  void handle(WebViewHost bridge, Object request, ResultCallback callback);

}
