/*
 * Copies the method, params and path of the payload's nested "request" object into a
 * RequestActionData and runs a RequestCommand with it. The command receives the callback and sends
 * the reply.
 */
package app.bridge.handlers;

import com.google.gson.internal.LinkedTreeMap;
import com.quanerex.android.mivitra.webkitcomponent.commands.RequestActionData;

import java.util.List;
import java.util.Map;

import app.request.RequestCommand;
import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class RequestHandler implements BridgeCommandHandler {

  @Override
  public void handle(WebViewHost bridge, Object data, ResultCallback callback) {
    // The payload and its "request" entry must both be Gson LinkedTreeMap instances; any other
    // type throws ClassCastException here.
    LinkedTreeMap request = (LinkedTreeMap)( (LinkedTreeMap ) data).get("request");

    final RequestActionData settings =
                new RequestActionData()
                        .setMethod((String) request.get("method"))
                        .setParams((List<Map<String, String>>) request.get("params"))
                        .setPath((String) request.get("path"));
    new RequestCommand(callback, settings).execute(bridge.getContext(), settings);
  }
}
