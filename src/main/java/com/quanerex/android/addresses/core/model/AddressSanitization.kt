/*
 * Serializable holder of a sanitize flag, a start configuration and optional experiments, whose
 * private fields are reached only through data-class methods such as toString.
 */
package com.quanerex.android.addresses.core.model

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class AddressSanitization(private val shouldSanitize: Boolean, private val startConfiguration: Map<String, Any>?, private val experiments: List<Map<String, Any>>? = null) : Serializable
