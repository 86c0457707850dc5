/*
 * Serializable key and value pair for a delivery type, both required and non-null.
 */
package com.quanerex.android.addresses.core.model

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class DeliveryTypeModel(
    val key: String,
    val value: String
) : Serializable
