package app.bridge.handlers;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

/** Delegates to the given handler only if {@link WebViewHost#getContext()} is not null */
public class GuardedHandler implements BridgeCommandHandler {

  private final BridgeCommandHandler delegate;

  public GuardedHandler(BridgeCommandHandler delegate) {
    this.delegate = delegate;
  }

  @Override
  public void handle(WebViewHost bridge, Object object, ResultCallback callback) {
    // If the context is not null, delegate to the inner handler
    if (bridge.getContext() != null) {
      delegate.handle(bridge, object, callback);
    }
  }
}
