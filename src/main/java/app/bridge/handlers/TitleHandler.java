/*
 * Replies "Success" and passes the payload's "title" to WebViewHost.trackScreen. Because of
 * String.valueOf, a missing title becomes the text "null".
 */
package app.bridge.handlers;

import java.util.Map;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class TitleHandler implements BridgeCommandHandler {
  @Override
  public void handle(WebViewHost bridge, final Object data, final ResultCallback callback) {

    String fragmentTitle = String.valueOf( ((Map) data).get("title") );
    callback.onResult("Success", null);
    bridge.trackScreen(fragmentTitle);
  }
}
