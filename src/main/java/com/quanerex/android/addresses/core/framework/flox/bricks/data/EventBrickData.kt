/*
 * Holds the Flox events a brick carries and lets a newer payload replace them through Mergeable.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import merge.Mergeable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import java.io.Serializable

@Model
data class EventBrickData(var events: List<FloxEvent<*>>? = null) : Mergeable<EventBrickData>, Serializable {

    override var lastUpdate: EventBrickData? = null

    override fun merge(data: EventBrickData?) {
        super.merge(data)

        // A null update or null list keeps the current events, but an empty list is non-null and
        // does replace them.
        events = data?.events ?: events
    }
}
