/*
 * Holds one field constraint as serializable data: its name, an untyped expected value, optional
 * tracking and the error message.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.api

import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core.ConstraintTracking
import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

/**
 * Only tracking may be null; the other fields are required.
 */
@Model
class ConstraintDTO(
    val name: String,
    val value: Any,
    val tracking: ConstraintTracking?,
    val errorMessage: String
) : Serializable
