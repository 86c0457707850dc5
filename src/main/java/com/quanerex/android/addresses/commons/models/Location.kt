package com.quanerex.android.addresses.commons.models

import com.google.gson.annotations.SerializedName
import com.quanerex.android.addresses.core.framework.flox.events.data.AdministrativeLevelData
import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

/**
 * The place a zip code names: the zip code with its country, state, city and neighborhood.
 */
@Model
data class Location(
    @SerializedName("zip_code") val zipCode: String? = null,
    val country: AdministrativeLevelData? = null,
    val state: AdministrativeLevelData? = null,
    val city: AdministrativeLevelData? = null,
    val neighborhood: AdministrativeLevelData? = null
) : Serializable
