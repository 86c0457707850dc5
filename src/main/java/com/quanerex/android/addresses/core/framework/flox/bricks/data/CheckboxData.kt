/*
 * Server data for a checkbox brick, with separate event lists for checking and unchecking. Every
 * field defaults to null, so an absent checked or disabled state has no value.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import app.form.ComponentStyle
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import java.io.Serializable

@Model
data class CheckboxData(
    val text: String? = null,
    val textAppearance: String? = null,
    val textColor: String? = null,
    val checked: Boolean? = null,
    val isDisabled: Boolean? = null,
    val onChecked: List<FloxEvent<*>>? = null,
    val onUnchecked: List<FloxEvent<*>>? = null
) : ComponentStyle<CheckboxData>(), Serializable
