package com.quanerex.android.addresses.core.framework.flox.bricks.data

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import java.io.Serializable

/**
 * Data class for a list of links and their onClicked events
 *
 * @property links The links to show.
 * @property onClicked The list of onClicked events
 */
@Model
data class LinksData(
    val links: List<LinkData>,
    val onClicked: List<FloxEvent<*>>
) : Serializable
