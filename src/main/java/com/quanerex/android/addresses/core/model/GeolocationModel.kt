/*
 * Serializable geolocation with optional type, source, float latitude and longitude, and
 * last-updated date, all null by default.
 */
package com.quanerex.android.addresses.core.model

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable
import java.util.Date

@Model
data class GeolocationModel(
    val type: String? = null,
    val source: String? = null,
    val latitude: Float? = null,
    val longitude: Float? = null,
    val lastUpdated: Date? = null
) : Serializable
