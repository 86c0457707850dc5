/*
 * Carries the serializable settings of a tooltip: the ids it refers to, title and body text,
 * whether it can be dismissed, its position, the gravity of its placement, caret and text, and
 * optional spacing. Every field has a default, so the class can be built from any subset of named
 * arguments, and spacing stays null unless given.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.addresses.core.framework.flox.bricks.data.Spacing
import com.quanerex.android.addresses.core.presentation.widgets.AddressesTooltipView.Gravity
import com.quanerex.android.addresses.core.presentation.widgets.AddressesTooltipView.Position
import com.quanerex.android.commons.serialization.annotations.Model

import java.io.Serializable

@Model
data class ShowTooltipEventData(
    val id: String = "",
    val brickId: String = "",
    val title: String = "",
    val text: String = "",
    val isDismissible: Boolean = true,
    val position: Position = Position.ABOVE,
    val positionGravity: Gravity = Gravity.MIDDLE,
    val caretGravity: Gravity = Gravity.MIDDLE,
    val textGravity: Gravity = Gravity.MIDDLE,
    val spacing: Spacing? = null
) : Serializable
