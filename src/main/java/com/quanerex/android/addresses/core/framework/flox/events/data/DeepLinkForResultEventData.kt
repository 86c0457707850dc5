/*
 * Deep-link event that adds a URL, mode and external flag to inherited result handling. With
 * defaults, it is a non-external push with default ResultBricks and no events.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent

@Model
data class DeepLinkForResultEventData(
    val isExternal: Boolean = false,
    val mode: String = "push",
    val url: String = "",
    override val resultBricks: ResultBricks = ResultBricks(),
    override val onSuccess: List<FloxEvent<*>>? = null,
    override val onCanceled: List<FloxEvent<*>>? = null
) : DeepLinkEventData()
