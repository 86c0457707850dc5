/*
 * Serializable administrative level with an id and a name, both nullable and required.
 */
package com.quanerex.android.addresses.core.model

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class AdministrativeLevelModel(
    val id: String?,
    val name: String?
) : Serializable
