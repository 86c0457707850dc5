package com.quanerex.android.addresses.core.framework.flox.bricks.data

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

/**
 * Link data.
 */
@Model
data class LinkData(
    /**
     * The start index of the link text.
     */
    val startIndex: Int,

    /**
     * The end index of the link text.
     */
    val endIndex: Int
) : Serializable
