/*
 * Checks the payload's navigation icon type, replies "Success" and then passes the type to
 * WebViewHost.showMessage. Any other payload gets a validation error map.
 */
package app.bridge.handlers;

import java.util.HashMap;
import java.util.Map;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class NavIconHandler implements BridgeCommandHandler {

    @Override
    public void handle(WebViewHost bridge, Object data, ResultCallback callback) {
        if (!isValidPayload(bridge, data)) {
            Map<String, String> errorMap = new HashMap<>();
            errorMap.put("cause", "validation_error");
            errorMap.put("info", "The 'type' value must be 'none' or 'cross' or 'arrow' or 'menu'.");
            callback.onResult(null, errorMap);
            return;
        }

        callback.onResult("Success", null);
        bridge.showMessage((String) ((Map) data).get("type"));
    }

    /**
     * Fails for non-map data, a null host, or a type that is not a string. Because of the host
     * check, a null bridge is reported as a validation error.
     */
    private boolean isValidPayload(WebViewHost bridge, Object data) {
        if (!(data instanceof Map)) {
            return false;
        }

        Object body = ((Map) data).get("type");

        if (bridge != null && body instanceof String) {
            return isValidIconType((String) body);
        }

        return false;
    }

    /**
     * Accepts exactly "none", "arrow", "menu" or "cross", and the comparison is case-sensitive.
     */
    private boolean isValidIconType(String val) {
        return "none".equals(val) || "arrow".equals(val) || "menu".equals(val) || "cross".equals(val);
    }
}
