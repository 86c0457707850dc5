/*
 * Checks that the payload holds a screen count written as a string of digits, then passes it to
 * WebViewHost.goBack after the success reply.
 */
package app.bridge.handlers;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class ScreenHandler implements BridgeCommandHandler {

  @Override
  public void handle(WebViewHost bridge, Object data, ResultCallback callback) {
    if (!isValidScreen(data)) {
      Map<String, String> errorMap = new HashMap<>();
      errorMap.put("cause", "validation_error");
      errorMap.put("info", "The 'screen' must be a natural number greater than 0.");
      callback.onResult(null, errorMap);
      return;
    }

    String screen = String.valueOf(((Map) data).get("screen"));
    callback.onResult("Success", null);
    bridge.goBack(screen);
  }

  /**
   * Requires a non-empty string of digits that parses to more than zero. "3" passes, while "0",
   * "-1", "3.0" and the number 3 all fail.
   */
  private boolean isValidScreen(Object data) {
    if (!(data instanceof Map)) {
      return false;
    }

    final Object screen = ((Map) data).get("screen");
    if (!(screen instanceof String) || TextUtils.isEmpty((String) screen)) {
      return false;
    }
    final String screenId = (String) screen;
    if (!TextUtils.isDigitsOnly(screenId)) {
      return false;
    }
    // Digit strings too large for an int, such as "3000000000", throw NumberFormatException and
    // are rejected.
    try {
      return Integer.valueOf(screenId) > 0;
    } catch (NumberFormatException e) {
      return false;
    }
  }

}
