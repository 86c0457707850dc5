/*
 * Event data for a fade of the brick brickId: a duration that defaults to 300, a Visibility that
 * defaults to GONE, and an optional list of further events.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core.Visibility
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import java.io.Serializable

@Model
data class FadeEventData(
    val brickId: String,
    val duration: Long = 300L,
    val visibility: Visibility = Visibility.GONE,
    val events: List<FloxEvent<*>>? = null
) : Serializable
