/*
 * Holds the country, state, city, neighborhood and municipality levels of an address as a
 * Serializable model, each optional and null by default.
 */
package com.quanerex.android.addresses.core.model

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class AdministrativeLevelsModel(
    val country: AdministrativeLevelModel? = null,
    val state: AdministrativeLevelModel? = null,
    val city: AdministrativeLevelModel? = null,
    val neighborhood: AdministrativeLevelModel? = null,
    val municipality: AdministrativeLevelModel? = null
) : Serializable
