/*
 * Validates a "topic" string and an optional "data" object, reports "Success", then publishes the
 * data under that topic through the host's data provider. validate fills the topic, data and
 * errors fields that handle reads afterwards.
 */
package app.bridge.handlers;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class PublishCommand implements BridgeHandler {

    private final Map<String,  String> errors = new HashMap<>();

    private String topic;

    private Map<String, Serializable> data;

    private boolean validate(Object parameters){
        if(parameters instanceof Map) {
            Map<String,  Object> map = (Map<String, Object>) parameters;

            // A missing, non-String or empty topic is rejected.
            if(!(map.get("topic") instanceof String && !TextUtils.isEmpty((String) map.get("topic")))){
                errors.put("info", "The 'topic' value must be an non empty string.");
                return false;
            }

            if(map.containsKey("data")){
                // An explicit null passes this check and is published as null data.
                if(map.get("data") != null && !(map.get("data") instanceof Map)){
                    errors.put("info", "The 'data' value must be an object or null.");
                    return false;
                }
                data = (Map<String, Serializable>) map.get("data");
            }

            topic =  String.valueOf(map.get("topic"));

            return true;
        }else{
            // A non-Map params still produces an "info" key, with a null value, in the error
            // answer.
            errors.put("info", null);
            return false;
        }
    }

    @Override
    public void handle(final WebViewHost webView, Object params, ResultCallback callback) {
        if(!validate(params)){
            Map<String, Object> toError = new HashMap<>();
            toError.put("cause", "validation_error");
            // The answer has cause validation_error plus the info message recorded by validate.
            toError.putAll(errors);
            callback.onResult(null, toError);
            return;
        }
        callback.onResult("Success", null);
        webView.getDataProvider().publishEvent(topic, data);
    }
}
