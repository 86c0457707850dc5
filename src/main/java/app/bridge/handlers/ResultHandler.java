/*
 * Passes a result from the web view back to the calling activity. A result object's "info_key"
 * string goes into an Intent set as RESULT_OK and is echoed in the reply. A missing result closes
 * the host, and a result that is not an object gets a validation error.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class ResultHandler implements BridgeCommandHandler {

  @Override
  public void handle(WebViewHost bridge, final Object data, final ResultCallback callback) {
    // Non-map payloads also take this branch, as do maps whose "result" is null.
    if (!hasResult(data)) {

      // No result: close and report no data
      bridge.close();
      callback.onResult(null, null);
    }
    else if (hasStringResult(data)) {
      Map<String, String> errorMap = new HashMap<>();
      errorMap.put("cause", "validation_error");
      errorMap.put("info", "The 'result' value must be an object or null.");
      callback.onResult(null, errorMap);
    }
    else {
      // A missing "info_key" gives null, which is still put into both the Intent and the reply.
      String info = (String) ( (Map)( (Map) data ).get("result") ).get("info_key");

      Map<String, String> info_key = new HashMap<>();

      // The activity result is set before the reply is sent. This branch does not close the host.
      bridge.setActivityResult(Activity.RESULT_OK, createResultIntent(info));
      info_key.put("info_key", info);
      callback.onResult(info_key, null);
    }
  }

  private Intent createResultIntent(String value) {
    Intent returnIntent = new Intent();
    returnIntent.putExtra("info_key", value);
    return returnIntent;
  }

  private boolean hasStringResult(Object data) {
    if (!(data instanceof Map)) {
      return false;
    }
    return !(((Map) data).get("result") instanceof Map);
  }

  private boolean hasResult(Object data) {
    if (!(data instanceof Map)) {
      return false;
    }
    return ( (Map) data ).get("result") != null;
  }
}
