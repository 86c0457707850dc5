/*
 * Checks a navigation button type from the payload and passes it to WebViewHost.setSubtitle after
 * sending the success reply.
 */
package app.bridge.handlers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class NavigationButtonHandler implements BridgeCommandHandler {

  @Override
  public void handle(WebViewHost bridge, Object data, ResultCallback callback) {
    if (!isValidPayload(bridge, data)) {
      Map<String, String> errorMap = new HashMap<>();
      errorMap.put("cause", "validation_error");
      errorMap.put("info", "The 'type' value must be 'back' or 'close'.");
      callback.onResult(null, errorMap);
      return;
    }

    String type = (String) ((Map) data).get("type");
    callback.onResult("Success", null);
    bridge.setSubtitle(type);
  }

  private boolean isValidPayload(WebViewHost bridge, Object data) {
    if (!(data instanceof Map)) {
      return false;
    }

    Object body = ((Map) data).get("type");
    // The accepted values are "close", "back" and "menu", compared case-sensitively.
    List<String> actionBarButtons = Arrays.asList("close", "back", "menu");

    // The payload is also rejected when the host is null or has no action bar component, so such
    // screens get a validation error.
    if (bridge != null && bridge.getActionBarComponent() != null && body instanceof String) {
      return actionBarButtons.contains(body);
    }

    return false;
  }
}
