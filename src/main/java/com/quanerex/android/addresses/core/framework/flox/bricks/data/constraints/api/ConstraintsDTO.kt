package com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.api

import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core.ConstraintTracking
import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

/**
 * DTO class for the constraints of a field.
 * They have two different types, [immediateConstraints] and [triggeredConstraints].
 *
 * @param immediateConstraints a list of [ConstraintDTO]s that are immediately evaluated
 * @param triggeredConstraints a list of [ConstraintDTO]s that are evaluated when triggered
 * @param tracking the tracking for the constraints
 * @constructor Creates a [ConstraintsDTO]. All parameters are nullable and default to null
 */
@Model
data class ConstraintsDTO(
    val immediateConstraints: List<ConstraintDTO>? = null,
    val triggeredConstraints: List<ConstraintDTO>? = null,
    val tracking: ConstraintTracking? = null
) : Serializable
