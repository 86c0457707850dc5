/*
 * Turns a Gson-parsed "request" object with method, params and path into a RequestActionData. The
 * host runs it as a RequestAction, which receives the callback and so produces the answer itself.
 */
package app.bridge.handlers;

import android.Manifest;
import android.os.Build;

import com.google.gson.internal.LinkedTreeMap;
import com.quanerex.android.mivitra.webkitcomponent.commands.RequestActionData;

import java.util.List;
import java.util.Map;

import app.bridge.actions.RequestAction;
import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class RequestCommand implements BridgeHandler {

    @Override
    public void handle(final WebViewHost webView, final Object params, final ResultCallback callback) {
        LinkedTreeMap<String, Object> bridgeData = (LinkedTreeMap<String, Object>) params;
        LinkedTreeMap<String, Object> request = (LinkedTreeMap<String, Object>) bridgeData.get("request");

        RequestActionData action = new RequestActionData().setMethod((String) request.get("method")).setParams((List<Map<String, String>>) request.get("params")).setPath((String) request.get("path"));

        RequestAction requestAction = new RequestAction(action, callback);

        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Storage write permission is asked for only below Android 10 (Q); from Q on, the action
        // runs with an empty permission list.
        webView.executeAction(requestAction, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new String[]{} : permissions);
    }
}
