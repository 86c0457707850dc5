/*
 * Opens the system share chooser with the payload's "data" as plain text and "title" as the
 * chooser title. When either field is missing, it replies with an error string. Otherwise it
 * replies with a null result and a null error.
 */
package app.bridge.handlers;

import android.content.Intent;

import java.util.Map;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class ShareHandler implements BridgeCommandHandler {

  /**
   * Set on each handle call so that shareText can start the chooser.
   */
  private WebViewHost bridge;

  @Override
  public void handle(WebViewHost bridge, Object data, ResultCallback callback) {
    this.bridge = bridge;
    // The title is checked before the data, so a payload missing both reports only the title.
    if (!isTitlePresent(getField(data, "title"))) {
      callback.onResult(null, "Title cannot be null");
    } else if (!isDataPresent(getField(data, "data"))) {
      callback.onResult(null ,"Data cannot be null");
    } else{
      shareText(getField(data, "data"), getField(data, "title"));
      callback.onResult(null, null);
    }
  }

  public void shareText(String data, String title) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_TEXT, data);
    bridge.startActivity2(Intent.createChooser(shareIntent, title));
  }

  private String getField(Object data, String key) {
    // Any non-null value becomes text through String.valueOf, so numbers are accepted. Only absent
    // or null entries count as missing.
    return ((Map) data).get(key) == null ? null : String.valueOf(((Map) data).get(key));
  }

  public boolean isDataPresent(String data) {
    return data != null;
  }

  public boolean isTitlePresent(String title) {
    return title != null;
  }
}
