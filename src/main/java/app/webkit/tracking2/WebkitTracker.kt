package app.webkit.tracking2

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.mivitra.utils.tracker.drasavel.WebkitDrasaVelPath
import session2.SessionId

/**
 * Sends every event through the Drasavel builder with the same webkit track id, version extra and
 * technology tag added on top of the path's payload.
 */
class WebkitTracker(private val drasaVelTracker: Drasavel) {

    fun track(
        webkitTrackId: SessionId,
        webkitVersion: String,
        webkitDrasaVelPath: WebkitDrasaVelPath
    ) {
        drasaVelTracker.newBuilder(webkitDrasaVelPath.trackType, webkitDrasaVelPath.path).apply {
            webkitDrasaVelPath.buildPayload().forEach { putAll(it) }
            // Put after the payload maps, so this key is written last.
            putValue(WEBKIT_TRACK_ID_KEY, webkitTrackId.value)
            setExtra(WEBKIT_VERSION_KEY, webkitVersion)
            addTechnology(WEBKIT_TECH)
        }.send()
    }

    private companion object {
        /**
         * These keys and the technology tag are the same on every event sent.
         */
        const val WEBKIT_TRACK_ID_KEY = "webkit_track_id"
        const val WEBKIT_VERSION_KEY = "webkit_version"
        const val WEBKIT_TECH = "webkit"
    }
}
