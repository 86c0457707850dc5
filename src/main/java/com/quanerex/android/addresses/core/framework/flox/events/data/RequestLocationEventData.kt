/*
 * Serializable event payload naming a brick, a permission-request flag that defaults to true, and
 * two optional nested event lists; every property has a default.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import java.io.Serializable

@Model
data class RequestLocationEventData(
    val brickId: String = "",
    val requestPermissionIfNotGranted: Boolean = true,
    val onSuccess: List<FloxEvent<*>>? = null,
    val onPermissionsDenied: List<FloxEvent<*>>? = null
) : Serializable
