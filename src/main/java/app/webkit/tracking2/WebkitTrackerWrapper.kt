/*
 * Keeps one track id and version so subclasses can send each tracking path with just the path
 * itself.
 */
package app.webkit.tracking2

import com.quanerex.android.mivitra.utils.tracker.drasavel.WebkitDrasaVelPath
import session2.SessionId

abstract class WebkitTrackerWrapper(
    private val webkitTrackId: SessionId,
    private val webkitVersion: String,
    private val drasaVelTrackerWrapper: WebkitTracker,
) {
    fun track(webkitDrasaVelPath: WebkitDrasaVelPath) {
        drasaVelTrackerWrapper.track(webkitTrackId, webkitVersion, webkitDrasaVelPath)
    }
}
