package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

/** A hidden brick that takes the result extra named replaceProperty when a deep link returns. */
@Model
data class DeepLinkResultBrick(val brickId: String, val replaceProperty: String) : Serializable
