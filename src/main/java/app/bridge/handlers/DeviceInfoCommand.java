/*
 * Answers with a JSON string holding "device", "os" and "app" values from SystemInfo, or with an
 * error map if building the JSON throws.
 */
package app.bridge.handlers;

import android.text.TextUtils;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.mivitra.webkitcomponent.utils.SystemInfo;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class DeviceInfoCommand implements BridgeHandler {

    @Override
    public void handle(final WebViewHost webView, Object params, final ResultCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // TextUtils.isEmpty treats null as empty, so a null or empty value is stored as "" and
            // all three keys are present; each getter is called twice.
            jsonObject.put("device", TextUtils.isEmpty(SystemInfo.getDeviceInfo()) ? "" : SystemInfo.getDeviceInfo());
            jsonObject.put("os", TextUtils.isEmpty(SystemInfo.getOsInfo()) ? "" :  SystemInfo.getOsInfo());
            jsonObject.put("app", TextUtils.isEmpty(SystemInfo.getAppInfo(webView.getContext())) ? "" : SystemInfo.getAppInfo(webView.getContext()));

            callback.onResult(jsonObject.toString(), null);
        } catch (JSONException exception) {
            // The exception is logged, and the caller receives a map with a single "Error" key
            // instead of a result.
            CrashTracker.logException(new TrackableException("Error parsing JSON", exception));
            Map<String, String> error = new HashMap<>();
            error.put("Error", "Error parsing JSON");
            callback.onResult(null ,error);
        }
    }
}
