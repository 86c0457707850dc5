/*
 * Base class for builders that turn a track of type T into a B. createTrackBuilder starts a
 * Drasavel builder from the track's type and path and presets the id and group id.
 */
package com.quanerex.android.security_two_fa.totpinapp.tracking

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackBuilder

abstract class BaseTrackBuilder<T, B> {

    protected var track: T? = null

    protected fun createTrackBuilder(pathTrack: PathTrack, id: String?, groupId: String): TrackBuilder =
        Drasavel.getInstance().newBuilder(pathTrack.trackType, pathTrack.path)
            .putValue(ID_KEY, id)
            .putValue(GROUP_ID_KEY, groupId)

    abstract fun toTrackBuilder(baseTrack: T): B

    private companion object {
        private const val ID_KEY = "id"
        private const val GROUP_ID_KEY = "group_id"
    }
}
