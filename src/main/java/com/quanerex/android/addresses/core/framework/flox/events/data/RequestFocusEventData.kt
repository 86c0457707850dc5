/*
 * Serializable event payload holding a brick id and a focus-removal flag, both with defaults.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class RequestFocusEventData(
    val brickId: String = "",
    val removeFocusOnFinished: Boolean = false
) : Serializable
