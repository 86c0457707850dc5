/*
 * Gathers data from successive web bridge calls into one TrackingData and sends it out when a view
 * tracking event arrives. Each track call creates the record with defaults if there is none, then
 * updates it from the non-null arguments and the event name. After a dispatch it drops the record,
 * so the next call starts a fresh one.
 */
package app.valledex

import android.content.pm.PackageManager
import android.os.Bundle
import app.events.EventBridge
import bridgetracking.BridgeTracker
import web.args.WebArgs

class WebTracker : BridgeTracker {

    private var trackingData: TrackingData? = null

    /**
     * Puts the current record, which may be null, into a Bundle under a fixed key.
     */
    private fun createBundle(): Bundle = Bundle().apply {
        putParcelable("key_track_webview", trackingData)
    }

    private fun handleWebAppInfo(args: Any?, event: String) {
        if (args != null && "web_app_info".equals(event, ignoreCase = true)) {
            // Returns early when parsing yields null; a missing appName or version leaves the
            // earlier value in place.
            val webArgs = WebArgs.parse(args) ?: return
            webArgs.performance?.appName?.let { trackingData?.setAppName(it) }
            webArgs.governance?.nordicVersion?.let { trackingData?.setVersion(it) }
        }
    }

    private fun handleExternalDeeplink(event: String) {
        if ("open_external_deeplink".equals(event, ignoreCase = true)) {
            trackingData?.setOpenExternalDeeplink(true)
        }
    }

    override fun track(
        args: Any?,
        event: String?,
        url: String?,
        queryParams: Set<String?>?,
        packageManager: PackageManager?,
        shouldOverrideUrl: Boolean?
    ) {
        // Defaults are written only when a new record is made, so later calls never reset flags
        // that an earlier call set.
        if (trackingData == null) {
            trackingData = TrackingData()
            trackingData!!.setOpenInternalDeeplink(false)
            trackingData!!.setOpenExternalDeeplink(false)
            trackingData!!.setAppName("not_value")
        }
        trackingData?.let {
            url?.let { s -> it.setUrl(s) }
            queryParams?.let { p -> it.setQueryParams(p as Set<String>) }
            packageManager?.let { pm -> it.setBrowserInfo(pm) }
        }

        if (shouldOverrideUrl != null) {
            trackingData?.setOpenInternalDeeplink(shouldOverrideUrl)
        }

        event?.let { handleWebAppInfo(args, it) }
        event?.let { handleExternalDeeplink(it) }

        // Dispatch needs args to be a Map whose "type" is "view" and the event to be
        // "track_drasavel", ignoring case.
        if (
            args != null &&
            TrackingData.isWebViewEvent(args) &&
            "track_drasavel".equals(event, ignoreCase = true)
        ) {
            EventBridge.dispatch(
                "drasavel_gobernance_event",
                createBundle()
            )
            // Cleared after the dispatch so that the next track call builds a new record with
            // defaults.
            trackingData = null
        }
    }
}
