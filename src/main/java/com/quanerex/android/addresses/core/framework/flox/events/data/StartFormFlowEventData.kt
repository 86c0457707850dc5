/*
 * Bundles an optional address id, city, zip code and extras map with the result bricks and the
 * success and cancel event lists, which it supplies as overrides of DeepLinkEventData members.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent

@Model
data class StartFormFlowEventData(
    val addressId: String?,
    val city: String?,
    val zipCode: String?,
    val extras: Map<String, Any>?,
    override val resultBricks: ResultBricks,
    override val onSuccess: List<FloxEvent<*>>?,
    override val onCanceled: List<FloxEvent<*>>?
) : DeepLinkEventData()
