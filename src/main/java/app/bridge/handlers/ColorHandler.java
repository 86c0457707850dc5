/*
 * Checks that the payload holds a six-digit hex color string and applies it to the bar through
 * WebViewHost.setBarColor. The reply is either "Success" or a validation error map.
 */
package app.bridge.handlers;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class ColorHandler implements BridgeCommandHandler {

  @Override
  public void handle(WebViewHost bridge, Object data, ResultCallback callback) {
    if (!isValidColor(data)) {
      Map<String, String> errorMap = new HashMap<>();
      errorMap.put("cause", "validation_error");
      errorMap.put("info", "The 'color' value should be a string with the hexadecimal color with format RRGGBB.");
      callback.onResult(null, errorMap);
      return;
    }
    String color = String.valueOf(((Map) data).get("color"));
    // The success reply goes out before the color is applied to the bar.
    callback.onResult("Success", null);
    bridge.setBarColor(color);


  }

  private boolean isValidColor(Object data) {
    if (!(data instanceof Map)) {
      return false;
    }
    Object color = ((Map) data).get("color");
    if (!(color instanceof String)) {
      return false;
    }
    // Requires exactly six hex digits in either case and no leading '#'. So "1A2b3C" passes, while
    // "#1A2B3C" and "FFF" fail.
    Matcher colorMatcher = Pattern.compile("^([A-Fa-f0-9]{6})$").matcher(String.valueOf(color));
    return colorMatcher.matches();
  }
}
