/*
 * Pairs a form id with optional event lists for success and failure; unlike its sibling data
 * classes it is a plain class, so equality is by identity.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent

import java.io.Serializable

@Model
class SubmitFormEventData(
    val formId: String,
    val onSuccess: List<FloxEvent<*>>?,
    val onFailure: List<FloxEvent<*>>?
) : Serializable
