package bridgetracking

import android.content.pm.PackageManager

/**
 * Records the bridge commands that a web page sends to the landing screen.
 */
interface BridgeTracker {

    fun track(
        args: Any?,
        event: String?,
        url: String?,
        queryParams: Set<String?>?,
        packageManager: PackageManager?,
        shouldOverrideUrl: Boolean?
    )
}
