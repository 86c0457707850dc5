/*
 * Carries an optional request and a string-keyed map of ReplaceData entries for updating bricks.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class CustomUpdateBricksEventData(
    val requestData: RequestWithArgumentsEventData?,
    val updateBricks: Map<String, ReplaceData>
) : Serializable
