/*
 * Checks the payload's topic and event method and subscribes them on the host's data provider.
 * validatePayload writes any failure message into the errors map. On success it stores both values
 * in fields that handle then reads, so validation has to run before the subscribe call.
 */
package app.bridge.handlers;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class SubscribeHandler implements BridgeCommandHandler {

  /**
   * Kept for the life of the handler. Each failure overwrites its "info" entry, and the map is
   * copied into a new error map for every reply.
   */
  private final Map<String, String> errors = new HashMap<>();
  private String topic;
  private String eventMethod;

  @Override
  public void handle(final WebViewHost bridge, final Object request, final ResultCallback callback) {
    if (!validatePayload(request)) {
      Map<String, String> errorMap = new HashMap<>();
      errorMap.put("cause", "validation_error");
      errorMap.putAll(errors);
      callback.onResult(null, errorMap);
      return;
    }
    bridge.getDataProvider().subscribe(topic, eventMethod);
    callback.onResult("Success", null);
  }

  private boolean validatePayload(Object data) {
    if (!(data instanceof Map)) {
      // A non-map payload stores a null info message.
      errors.put("info", null);
      return false;
    }
    final Map map = (Map) data;
    final Object topic = map.get("topic");
    // TextUtils.isEmpty rejects the empty string, and a null or non-string topic fails the
    // instanceof test.
    if (!(topic instanceof String) || TextUtils.isEmpty((String) topic)) {
      errors.put("info", "The 'topic' value must be an non empty string.");
      return false;
    }
    final Object eventMethod = map.get("event_method");
    if (!(eventMethod instanceof String) || TextUtils.isEmpty((String) eventMethod)) {
      errors.put("info", "The 'event_method' value must be a non empty string.");
      return false;
    }

    // The fields are set only after both checks pass. A failed call leaves the earlier values in
    // place, but handle returns before it reads them.
    this.topic = String.valueOf(map.get("topic"));
    this.eventMethod = String.valueOf(map.get("event_method"));
    return true;
  }

}
