/*
 * Serializable pair of DeepLinkResultBrick lists, one named successful and one canceled, each
 * empty by default.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class ResultBricks(
    val successful: List<DeepLinkResultBrick> = emptyList(),
    val canceled: List<DeepLinkResultBrick> = emptyList()
) : Serializable
