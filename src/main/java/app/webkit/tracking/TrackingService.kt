/*
 * Front end for tracking: views go to the repository as VIEW with an empty subPath, and events go
 * as EVENT with the given subPath.
 */
package app.webkit.tracking

import com.quanerex.android.drasavel.TrackType

class TrackingService(
    private val repository: TrackingRepository,
) {

    fun trackView(basePath: String, flow: String) {
        repository.track(TrackType.VIEW, basePath, "", flow)
    }

    fun trackEvent(basePath: String, subPath: String, flow: String) {
        repository.track(TrackType.EVENT, basePath, subPath, flow)
    }
}
