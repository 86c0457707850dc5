/*
 * Server data for a button brick. Every field is nullable and defaults to null, so an absent key
 * stays null instead of taking a value of its own.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import app.form.ComponentStyle
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import java.io.Serializable

@Model
data class ButtonData(
    val text: String? = null,
    val size: String? = null,
    val hierarchy: String? = null,
    val loading: Boolean? = null,
    val disabled: Boolean? = null,
    val events: List<FloxEvent<*>>? = null
) : ComponentStyle<ButtonData>(), Serializable
