/*
 * Holds a single serializable flag, false by default, for scrollable content.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class ScrollableData(
    val areAllContentsSimilar: Boolean = false
) : Serializable
