package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

/** A brick data template whose "{key}" placeholders are filled from replacements. */
@Model
data class ReplaceData(
    val json: Any? = null,
    val replacements: Map<String, ReplacementData>? = null
) : Serializable

/** Where a placeholder value comes from: a path in the response, else a brick value, else fallback. */
@Model
data class ReplacementData(
    val path: String? = null,
    val brickId: String? = null,
    val fallback: Any? = null,
    val mapper: ReplaceData? = null
) : Serializable
