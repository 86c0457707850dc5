/*
 * Answers whether a deeplink from the web view can be handled, replying with the result of
 * DeeplinkUtils.isDeeplinkHandled. It replies with a validation error when
 * DeeplinkUtils.hasDeeplink rejects the payload.
 */
package app.bridge.handlers;

import java.util.Map;

import com.quanerex.android.mivitra.webkitcomponent.utils.DeeplinkUtils;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class DeeplinkHandler implements BridgeCommandHandler {
  @Override
  public void handle(WebViewHost bridge, Object data, ResultCallback callback) {
    if (!DeeplinkUtils.hasDeeplink(data)) {
      callback.onResult(
          null, DeeplinkUtils.buildValidationError("The 'deeplink' value is not supported."));
      return;
    }

    Map params = (Map) data;
    // checkOnlyInMeli is treated as false when the key is absent, and it is passed on as
    // checkOnlyInApp.
    boolean checkOnlyInApp =
        params.containsKey("checkOnlyInMeli") && (boolean) params.get("checkOnlyInMeli");
    String deeplink = String.valueOf(params.get("deeplink"));

    callback.onResult(
        DeeplinkUtils.isDeeplinkHandled(bridge.getContext(), deeplink, checkOnlyInApp), null);
  }
}
