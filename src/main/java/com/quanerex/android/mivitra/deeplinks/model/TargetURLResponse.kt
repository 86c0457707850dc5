/*
 * Response model holding a single nullable deeplink string, marked @Model for the serialization
 * layer.
 */
package com.quanerex.android.mivitra.deeplinks.model

import com.quanerex.android.commons.serialization.annotations.Model

@Model
public data class TargetURLResponse(
    val deeplink: String?,
)
