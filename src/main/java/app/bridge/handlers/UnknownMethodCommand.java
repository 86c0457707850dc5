/*
 * Answers a bridge call whose method has no handler with an {"error": "<name> - method was not
 * found"} map. It also logs that message to the crash tracker unless the name is one of five
 * listed methods.
 */
package app.bridge.handlers;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class UnknownMethodCommand implements BridgeHandler {

    private final String methodName;

    public UnknownMethodCommand(String methodName) {
        this.methodName = methodName;
    }

    private void checkKnownMethod(String error, String methodName) {
        // method_not_found errors are reported in crash tracker, except for these known methods.
        List<String> knownMethods = new ArrayList<>();
        // The list is rebuilt on every call, and membership is an exact, case-sensitive match, so
        // "Topbar_enable" would still be logged.
        knownMethods.add("topbar_enable");
        knownMethods.add("topbar_disable");
        knownMethods.add("disable_back_event_delegate");
        knownMethods.add("enable_back_event_delegate");
        knownMethods.add("bar_visibility");

        if (!knownMethods.contains(methodName)) {
            CrashTracker.logException(new TrackableException(error));
        }

    }

    @Override
    public void handle(final WebViewHost webView, Object params, final ResultCallback callback) {
        // A null name yields "null - method was not found" through string concatenation.
        String error = this.methodName + " - method was not found";
        checkKnownMethod(error, this.methodName);
        Map<String, Object> toError = new HashMap<>();
        toError.put("error", error);
        callback.onResult(null, toError);
    }
}
