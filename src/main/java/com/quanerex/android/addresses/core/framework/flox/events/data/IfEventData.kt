/*
 * Event data for a branch: a Condition, the events for when it holds and the events for when it
 * fails, with each list optional.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.addresses.core.framework.flox.events.data.conditions.Condition
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import java.io.Serializable

@Model
data class IfEventData(
    val condition: Condition,
    val trueEvents: List<FloxEvent<*>>? = null,
    val falseEvents: List<FloxEvent<*>>? = null
) : Serializable
