/*
 * Sends analytics tracks under one fixed geolocation privacy-preferences prefix. Each public
 * method turns an enum value into a full path through buildPath. It then sends an app track with
 * optional extra data, a view, or an event.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.utils

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.drasavel.TrackType

object DrasavelTrackerHelper {

    fun trackWithData(specificPath: SpecificPath, trackData: Map<String, Any>? = null) {
        val path = buildPath(specificPath)
        val track = TrackBuilder(TrackType.APP, path)
        // With null data the track is sent with only its path.
        trackData?.let { track.putAll(it) }
        track.send()
    }

    fun trackView(specificPath: SpecificPath) {
        Drasavel.viewBuilder(buildPath(specificPath)).send()
    }

    fun trackClick(specificPath: SpecificPath) {
        Drasavel.eventBuilder(buildPath(specificPath)).send()
    }

    /**
     * For example, MODAL_ACCEPT gives "/privacy_preferences/geolocation/modal_explanatory/go".
     */
    private fun buildPath(path: SpecificPath) = "/privacy_preferences/geolocation${path.path}"

    enum class SpecificPath(internal val path: String) {
        HTTP_ERROR("/request/error"),
        CACHE_MISS("/cache/miss"),
        MODAL_EXPLANATORY("/modal_explanatory"),
        MODAL_ACCEPT("/modal_explanatory/go"),
        MODAL_CANCEL("/modal_explanatory/abort")
    }
}
