/*
 * Validates a tracking request from the web view and forwards it to GATracker as either an event
 * or a screen view, then replies through the ResultCallback. handle first runs
 * isValidTrackingPayload, which records why a payload failed in the validationError field. handle
 * reads that field right away to build the error reply, so the field is state shared between the
 * two calls. Before the tracker call, toCustomDimensions, toDimensionKey and toIntValue convert
 * the dimensions and the numeric value. Both branches tag the hit with the current site id from
 * SiteIdManager.
 */
package app.bridge.handlers;

import android.content.Context;

import com.quanerex.android.analytics.GATracker;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.site.SiteIdManager;
import app.util2.IntegerChecker;
import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class AnalyticsHandler implements BridgeCommandHandler {
    /**
     * Holds the message from the most recent failed check; only isValidTrackingPayload writes it,
     * and handle reads it right after that method returns false.
     */
    private String validationError;

    @Override
    public void handle(final WebViewHost bridge, Object data, final ResultCallback callback) {
        // A failure reply has no result and an error map with cause "validation_error" and info
        // set to the stored message.
        if (!isValidTrackingPayload(data)) {
            Map<String, String> errorMap = new HashMap<>();
            errorMap.put("cause", "validation_error");
            errorMap.put("info", validationError);
            callback.onResult(null, errorMap);
            return;
        }

        Map trackingData = (Map) data;
        getSiteBrand(bridge.getContext());
        // Validation allows only "event" or "pageview", so exactly one branch runs. It has also
        // already rejected a null site id, which both branches call toString on.
        if ("event".equals(trackingData.get("type"))) {
            // A missing value or nonInteraction is passed as null. A value that is present is
            // rounded to an int. customDimensions becomes a sorted map even when it is absent.
            GATracker.sendEvent(
                    SiteIdManager.getInstance().getSiteId().toString(),
                    (String) trackingData.get("action"),
                    (String) trackingData.get("category"),
                    (String) trackingData.get("label"),
                    trackingData.get("value") == null ?
                            null :
                            toIntValue((Number) trackingData.get("value")),
                    trackingData.get("nonInteraction") == null ?
                            null :
                            (Boolean) trackingData.get("nonInteraction"),
                    toCustomDimensions((Map<Object, Object>) trackingData.get("customDimensions")),
                    (String) trackingData.get("user_id"),
                    null,
                    bridge.getContext());

            callback.onResult("Success", null);

        } else if ("pageview".equals(trackingData.get("type"))) {
            GATracker
                    .setCampaign((String) trackingData.get(""));
            GATracker.sendScreen(
                    SiteIdManager.getInstance().getSiteId().toString(),
                    (String) trackingData.get("path"),
                    toCustomDimensions((Map<Object, Object>) trackingData.get("customDimensions")),
                    (String) trackingData.get("user_id"),
                    null,
                    bridge.getContext());

            callback.onResult("Success", null);
        }
    }

    /**
     * Returns a TreeMap so dimensions come out ordered by index, and a null input gives an empty
     * map rather than null. Entries are dropped when the key can't become an Integer or the value
     * isn't a String; for example {"3":"a", "x":"b", 5:7} gives {3="a"}.
     */
    Map<Integer, String> toCustomDimensions(Map<?, ?> cds) {
        Map<Integer, String> customDimensions = new TreeMap<>();
        if (cds == null){
            return customDimensions;
        }
        for (Map.Entry<?, ?> entry : cds.entrySet()) {
            Integer key = toDimensionKey(entry.getKey());
            if (key != null && entry.getValue() instanceof String) {
                customDimensions.put(key, String.valueOf(entry.getValue()));
            }
        }
        return customDimensions;
    }

    /**
     * Integer keys pass as they are, and String keys pass when IntegerChecker accepts them. Any
     * other key type, such as Long or Double, gives null, so the caller skips that entry.
     */
    Integer toDimensionKey(Object key) {
        if (key instanceof Integer) {
            return (Integer) key;
        }

        if (key instanceof String) {
            String stringKey = (String) key;
            if (IntegerChecker.isInteger(stringKey)) {
                return Integer.valueOf(stringKey);
            }
        }

        return null;
    }

    /**
     * Picks a short brand code by testing two substrings of the application package name in order.
     * It returns the empty string when neither is found.
     */
    String getSiteBrand(Context context) {
        String packageName =  context.getApplicationContext().getPackageName();

        if (packageName.contains("com.mercadopago")) {
            return "mp";
        } else if (packageName.contains("com.quanerex")) {
            return "ml";
        }
        return "";
    }

    /**
     * Checks run in a fixed order and stop at the first failure, leaving that failure's message in
     * validationError. Non-map data returns false without touching validationError.
     */
    private boolean isValidTrackingPayload(Object data) {
        if (!(data instanceof Map)) {
            return false;
        }

        final Map dataMap = (Map) data;

        Object type = dataMap.get("type");
        if (!(type instanceof String) || !("event".equals(type) || "pageview".equals(type))) {
            validationError = "The 'type' value must be 'pageview' or 'event'.";
            return false;
        }

        if ("pageview".equals(type)) {
            Object path = dataMap.get("path");
            if (!(path instanceof String) || ((String) path).isEmpty()) {
                validationError = "The 'path' value must be a non empty string.";
                return false;
            }
        }

        if ("event".equals(type)) {
            Object action = dataMap.get("action");
            if (!(action instanceof String) || ((String) action).isEmpty()) {
                validationError = "The 'action' value must be a non empty string.";
                return false;
            }

            Object category = dataMap.get("category");
            if (!(category instanceof String) || ((String) category).isEmpty()) {
                validationError = "The 'category' value must be a non empty string.";
                return false;
            }

            Object label = dataMap.get("label");
            if (!(label instanceof String) || ((String) label).isEmpty()) {
                validationError = "The 'label' value must be a non empty string.";
                return false;
            }

            // value is optional for events. When present, any Number passes, including fractional
            // ones, which toIntValue rounds later.
            Object value = dataMap.get("value");
            if (value != null && !(value instanceof Number)) {
                validationError = String.format("The '%s' value of value key must be an number.", value);
                return false;
            }
        }

        // Applies to both types and checks only that the container is a map; toCustomDimensions
        // filters the entries later.
        final Object customDimensions = dataMap.get("customDimensions");
        if (customDimensions != null && !(customDimensions instanceof Map)) {
            validationError = "The 'customDimensions' value must be an object or not be specified.";
            return false;
        }

        // Both tracker calls need the site id, so a missing one fails validation instead of
        // failing during the send.
        if (SiteIdManager.getInstance().getSiteId() == null) {
            validationError = "Couldn't retrieve user siteId.";
            return false;
        }

        return true;
    }

    /**
     * Double and Float values go through Math.round, so 2.5 gives 3 and -2.5 gives -2. Other
     * Number types, such as Long, are truncated by intValue.
     */
    private int toIntValue(Number number) {
        int intValue;
        if (number instanceof Double || number instanceof Float) {
            intValue = (int) Math.round(number.doubleValue());
        } else {
            intValue = number.intValue();
        }
        return intValue;
    }
}
