/*
 * Turns web bridge activity into tracking paths for one session. The constructor hands its session
 * id, version string and tracker straight to WebkitTrackerWrapper. Each send method maps its
 * arguments onto a native-action, load or navigation path.
 */
package app.webkit.bridge

import app.webkit.tracking2.WebkitTracker
import app.webkit.tracking2.WebkitTrackerWrapper
import session2.SessionId
import webkit.tracking.WebkitLoadPath
import webkit.tracking.WebkitNativeActionPath
import webkit.tracking.WebkitNavigationPath

class BridgeCommandSender(
    trackId: SessionId,
    webkitVersion: String,
    drasaVelTrackerWrapper: WebkitTracker,
) : WebkitTrackerWrapper(trackId, webkitVersion, drasaVelTrackerWrapper) {

    /**
     * Each send builds one path object and passes it to the inherited track, so every call
     * tracks exactly one path.
     */
    fun sendCommand(command: String) {
        val path = WebkitNativeActionPath(command)
        track(path)
    }

    fun sendEvent(
        url: String,
        parent: String,
        parentContainerId: String?,
        queryParams: List<String>,
    ) {
        // WebkitLoadPath takes the query params second, ahead of parent, which differs from this
        // method's parameter order.
        val path = WebkitLoadPath(url, queryParams, parent, parentContainerId)
        track(path)
    }

    fun sendNavigation(
        destinationUrl: String?,
        isWebkitOrServicesExceptionRequest: Boolean,
        navigationType: String,
        isWebkitNavigation: Boolean,
    ) {
        val path = WebkitNavigationPath(
            destinationUrl,
            isWebkitOrServicesExceptionRequest,
            navigationType,
            isWebkitNavigation,
        )
        track(path)
    }
}
