/*
 * Parcelable form data for the addresses widget: an id, used as the request key once an address is
 * chosen, plus type, track id and a configuration holding initiative, site, optional address id
 * and extras.
 */
package com.quanerex.android.remedy.prinolin.challenges.addresses.model

import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Model
@Parcelize
data class AddressesFormModel(
    val id: String,
    val type: String,
    val trackId: String,
    val configuration: Configuration
) : Parcelable {
    @Model
    @Parcelize
    data class Configuration(
        val initiative: String,
        val site: String,
        val addressId: Long?,
        val extras: @RawValue Map<String, Any>
    ) : Parcelable
}
