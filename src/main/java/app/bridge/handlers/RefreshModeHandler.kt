/*
 * Handles a bridge call that sets the web view's refresh mode, accepting only "none" or "pull"
 * under the key "refresh_mode" and reporting the outcome through the callback.
 */
package app.bridge.handlers

import app.webview2.ResultCallback
import app.webview2.WebViewHost

class RefreshModeHandler : BridgeHandler {

    private var refreshMode: String? = null

    // Stores the requested mode before checking that it is one of the supported values
    private fun validateRefreshMode(args: Any?): Boolean {
        if (args !is Map<*, *>) {
            return false
        }
        val value = args["refresh_mode"]
        if (value !is String) {
            return false
        }
        refreshMode = value
        return refreshMode == "none" || refreshMode == "pull"
    }

    /**
     * Success is reported before setRefreshMode runs; for example {"refresh_mode": "pull"} reports
     * "Success" and then applies "pull", while non-map args or a missing key report the error.
     */
    override fun handle(linker: WebViewHost, args: Any, callback: ResultCallback) {
        if (validateRefreshMode(args)) {
            callback.onResult("Success", null)
            linker.setRefreshMode(refreshMode)
        } else {
            callback.onResult(null, "The 'refresh_mode' value must be 'none' or 'pull'.")
        }
    }
}
