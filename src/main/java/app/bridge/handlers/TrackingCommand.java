/*
 * Validates a tracking request from the page and sends it as an event, view, show or watch track
 * through the Drasavel builder. handle runs validate, which copies the params into fields. It then
 * stores the callback and host before registerGovernanceIfEnabled and trackByType, because
 * isGovernanceEnabled reads the host. When the governance feature flag is on, a "view" is not sent
 * at once: a listener subscribed to the drasavel_gobernance_event topic sends it when a bundle
 * arrives, adding its TrackingData. sendTrack decorates every builder from the fields, sends it,
 * and then answers the page with "Success".
 */
package app.bridge.handlers;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanerex.android.drasavel.Drasavel;
import com.quanerex.android.drasavel.TrackBuilder;
import com.quanerex.android.drasavel.TrackType;
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker;

import app.events.EventBridge;
import app.support.UriFragmentDecoder;
import app.valledex.TrackingData;
import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public class TrackingCommand implements BridgeHandler {

    /**
     * Property keys, plus the fixed "v1" value that sendTrack writes on every track.
     */
    private static String nordicVersionKey = "nordic_version";
    private static String webkitVersionKey = "version_webkit";
    private static String apiVersion = "v1";
    private static String businessKey = "business";
    private static String appNameKey = "app_name";
    private static String serverIdKey = "server_id";

    /**
     * Set only by registerGovernanceListener; while it is non-null, each sendTrack subscribes it
     * to the governance topic again after sending.
     */
    protected Function1<Bundle, Unit> trackListener;

    private ResultCallback callback;

    private final Drasavel tracker = Drasavel.getInstance();
    private WebViewHost webView;

    /**
     * Filled by validate and read by sendTrack; the optional fields are overwritten only when the
     * params carry them, so otherwise they keep the values from earlier calls.
     */
    private String path;
    private String type;
    private Map eventData;
    private String streamName;
    private String fragment;
    private Map experiments;
    private String errorInfo;
    private Map http;
    private Map application;
    private String appName;
    private String business;
    private String serverId;

    /**
     * Referrer, business and section are set only for a non-null, non-empty value; otherwise the
     * builder keeps its defaults.
     */
    private void applyAppName(final String appName,final TrackBuilder builder ){
        if(appName !=null && !appName.isEmpty()) {
            builder.setReferrer(appName);
        }
    }

    private void applyBusiness(final String business,final TrackBuilder builder){
        if(business !=null && !business.isEmpty()) {
            builder.setBusiness(business);
        }
    }

    private void applyServerId(final String serverId,final TrackBuilder builder){
        if(serverId !=null && !serverId.isEmpty()) {
            builder.setSection(serverId);
        }
    }

    /**
     * Entries with a null key or value are skipped, and the rest are added as strings, e.g.
     * {"exp": 3} adds exp=3.
     */
    private void applyExperiments(Map<String, Object> experiments, TrackBuilder builder) {
        for (Map.Entry<String, Object> entry : experiments.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addExperiment(entry.getKey().toString(), entry.getValue().toString());
            }
        }
    }

    /**
     * Reads the platform "http" map: a non-empty "utm" map becomes the track's utm, and a
     * non-empty "http_url" string becomes its screen name.
     */
    private void applyUtmAndUrl(Map map, TrackBuilder builder) {
        Object utm = map.get("utm");
        if (utm instanceof Map) {
            if (!((Map) utm).isEmpty()) {
                builder.setUtm((Map) utm);
            }
        }

        Object httpUrl = map.get("http_url");
        if (httpUrl instanceof String) {
            if (!((String) httpUrl).isEmpty()) {
                builder.setScreenName((String) httpUrl);
            }
        }
    }

    /**
     * Types other than these four are ignored here; validate has already rejected them.
     */
    private void trackByType() {
        switch (type) {
            case "event":
                sendTrack(getTracker().newBuilder(TrackType.EVENT, path), null);
                break;
            case "view":
                // With governance on, the view is left to the listener registered just before, so
                // no track is sent and no callback fires now.
                if (!isGovernanceEnabled()) {
                    sendTrack(getTracker().newBuilder(TrackType.VIEW, path), null);
                }
                break;
            case "show":
                sendTrack(getTracker().newBuilder(TrackType.SHOW, path), null);
                break;
            case "watch":
                sendTrack(getTracker().newBuilder(TrackType.WATCH, path), null);
                break;
            default:
                break;
        }
    }

    private void registerGovernanceIfEnabled() {
        if (isGovernanceEnabled() && isViewType()) {
            registerGovernanceListener();
        }
    }

    @SuppressWarnings("unchecked")
    private List<String> technologiesWithWebkit(Object technologies) {
        // Copies the page's list and appends "webkit", e.g. ["react"] gives ["react", "webkit"]; a
        // missing or non-List value gives ["webkit"].
        List<String> result = technologies instanceof List ? new ArrayList<>((List<String>) technologies) : new ArrayList<>();
        result.add("webkit");
        return result;
    }

    private void extractHttp(Object platform) {
        Object http = ((Map) platform).get("http");
        if (http instanceof Map) {
            this.http = (Map) http;
        }
    }

    private void registerGovernanceListener() {
        // Sends a VIEW track for the current path with the TrackingData stored under
        // "key_track_webview". If the bundle has none, extras is null, so no webview extra or
        // nordic version is added.
        final Function1<Bundle, Unit> consumer = bundle -> {
            final TrackingData extras = bundle.getParcelable("key_track_webview");
            TrackBuilder builder = getTracker().newBuilder(TrackType.VIEW, path);
            sendTrack(builder, extras);
            // The Kotlin Function1 signature needs a Unit return, and null is returned in its
            // place.
            return null;
        };
        trackListener = consumer;
        EventBridge.subscribe("drasavel_gobernance_event", consumer);
    }

    private String getPlatformValue(String key) {
        // Reads from the "application" map, not "platform"; a missing map or key gives "", which
        // the callers treat as absent.
        return application != null && application.containsKey(key) ? (String) application.get(key) : "";
    }

    /**
     * Used only when platform has no "fragment". Returns null when "drasavel-tracking-deeplink" is
     * not a String.
     */
    private String fragmentFromDeeplink(Object params) {
        String deeplink = getDeeplinkTrackingUrl(params);
        return deeplink != null
                ? UriFragmentDecoder.getDecodedFragment(Uri.parse(deeplink))
                : null;
    }

    private String getDeeplinkTrackingUrl(Object params) {
        Object url = ((Map) params).get("drasavel-tracking-deeplink");
        return url instanceof String
                ? (String) url
                : null;
    }

    @SuppressWarnings("unchecked")
    private boolean validate(Object params) {
        // A non-Map params fails before any errorInfo is written.
        if (!(params instanceof Map)) {
            return false;
        }

        Map bridgeData = (Map) params;
        Object typeValue = bridgeData.get("type");

        if (!(typeValue instanceof String)
                || !("event".equals(typeValue)
                || "view".equals(typeValue)
                || "show".equals(typeValue)
                || "watch".equals(typeValue))) {
            errorInfo = "The 'type' value must be 'view' or 'event'.";
            return false;
        }

        Object pathValue = bridgeData.get("path");
        if (!(pathValue instanceof String)
                || TextUtils.isEmpty((String) pathValue)) {
            errorInfo = "The 'path' value must be a non empty string.";
            return false;
        }

        Object eventDataValue = bridgeData.get("event_data");
        // event_data may be absent or null; any other non-Map value fails.
        if (eventDataValue != null && !(eventDataValue instanceof Map)) {
            errorInfo = "The 'event_data' value must be an object or not be specified.";
            return false;
        }

        Object platformValue = bridgeData.get("platform");
        // The fragment comes from platform.fragment when present, otherwise from the decoded
        // fragment of "drasavel-tracking-deeplink"; both are read only when platform is a Map.
        if (platformValue instanceof Map) {
            Object fragmentValue = ((Map) platformValue).get("fragment");
            if (fragmentValue != null) {
                fragment = (String) fragmentValue;
            } else {
                String fragmentFromDeeplink = fragmentFromDeeplink(params);
                if (fragmentFromDeeplink != null) {
                    fragment = fragmentFromDeeplink;
                }
            }
            extractHttp(platformValue);
        }

        Object steamName = bridgeData.get("stream_name");

        // A non-String stream_name is ignored rather than rejected; the same holds for
        // experiments, application and server_id below.
        if (steamName != null && steamName instanceof String) {
            streamName = (String) steamName;
        }


        Object experimentsValue = bridgeData.get("experiments");
        if (experimentsValue instanceof Map) {
            experiments = (Map) experimentsValue;
        }

        Object applicationValue = bridgeData.get("application");
        if (applicationValue instanceof Map) {
            application = (Map) applicationValue;
        }

        String platformAppName = getPlatformValue(appNameKey);
        if (platformAppName != null && !platformAppName.toString().isEmpty()) {
            appName = platformAppName;
        }

        String platformBusiness = getPlatformValue(businessKey);
        if (platformBusiness != null && !platformBusiness.toString().isEmpty()) {
            business = platformBusiness;
        }

        // server_id is read from the top level of the params, while the app name and business come
        // from the application map.
        Object serverIdValue = bridgeData.get(serverIdKey);
        if (serverIdValue != null && serverIdValue instanceof String) {
            serverId = (String) serverIdValue;
        }

        path = (String) pathValue;
        type = (String) typeValue;
        eventData = (Map) eventDataValue;

        return true;
    }

    @Override
    public void handle(WebViewHost webView, Object params, ResultCallback callback) {
        if (!validate(params)) {
            Map<String, String> error = new HashMap<>();
            error.put("cause", "validation_error");
            error.put("info", errorInfo);
            callback.onResult(null, error);
            return;
        }

        // Stored only on success; a failed call leaves the previous callback and host in place.
        this.callback = callback;
        this.webView = webView;

        registerGovernanceIfEnabled();
        trackByType();
    }

    public boolean isGovernanceEnabled() {
        // A null context makes the result false without checking the flag, and the flag itself
        // defaults to false.
        return getWebView().getContext() != null &&
                FeatureFlagChecker.INSTANCE.isFeatureEnabled(webView.getContext(), "is_webview_gobernance_enabled", false);
    }

    private boolean isViewType() {
        return type.equals("view");
    }

    /**
     * Applies the stored fields in a fixed order, then sends; every track carries
     * version_webkit=v1 and a technologies list ending in "webkit".
     */
    private void sendTrack(final TrackBuilder builder, final TrackingData extras) {
        if(eventData != null){
            builder.putAll(eventData);
        }
        if (fragment != null) {
            builder.addMetric("fragment", fragment);
        }
        if (streamName != null) {
            builder.setCategory(streamName);
        }
        if (experiments != null) {
            applyExperiments(experiments, builder);
        }
        if (extras != null) {
            builder.setExtra("webview", extras.getParams());
            builder.addStringProperty(nordicVersionKey, extras.getVersion());
        }
        if(http != null) {
            applyUtmAndUrl(http, builder);
        }

        applyAppName(appName, builder);
        applyBusiness(business,builder);
        applyServerId(serverId,builder);

        builder.addStringProperty(webkitVersionKey, apiVersion);

        builder.setTechnologies(application != null ? technologiesWithWebkit(application.get("technologies")) : technologiesWithWebkit(null));

        builder.send();

        if (trackListener != null) {
            EventBridge.subscribeTopic("drasavel_gobernance_event", trackListener);
        }

        // The page's callback fires once per send, so with governance on it fires when the bundle
        // arrives rather than during handle.
        callback.onResult("Success", null);
    }

    public Drasavel getTracker() {
        return tracker;
    }

    protected WebViewHost getWebView() {
        return webView;
    }
}
