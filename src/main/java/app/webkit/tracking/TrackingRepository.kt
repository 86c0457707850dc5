package app.webkit.tracking

import com.quanerex.android.drasavel.TrackType

/**
 * Sends a page's view or event track under its base path, sub path and flow.
 */
interface TrackingRepository {
    fun track(type: TrackType, basePath: String, subPath: String, flow: String)
}
