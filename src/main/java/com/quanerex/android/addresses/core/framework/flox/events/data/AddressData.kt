/*
 * Holds one address record as an immutable value that can go through Java serialization: contact
 * and street details, the administrative levels it lies in, coordinates and timestamps. Only id,
 * userId and streetName are non-null, so every other field may be missing.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable
import java.util.Date

/**
 * With Gson, additionalInfo is read from either the additional_info or the aditional_info key, and
 * is written as additional_info.
 */
@Model
data class AddressData(
    val id: Long,
    val userId: Long,
    val contact: String?,
    val phone: String?,
    val addressLine: String?,
    val floor: String?,
    val apartment: String?,
    val streetNumber: String?,
    val streetName: String,
    val zipCode: String?,
    val deliveryType: DeliveryTypeData?,
    val country: AdministrativeLevelData?,
    val state: AdministrativeLevelData?,
    val city: AdministrativeLevelData?,
    val neighborhood: AdministrativeLevelData?,
    val municipality: AdministrativeLevelData?,
    val searchLocation: AdministrativeLevelsData?,
    val comment: String?,
    val between: String?,
    val references: String?,
    @SerializedName(value = "additional_info", alternate = ["aditional_info"])
    val additionalInfo: String?,
    val openHours: Map<String, Any>?,
    val geolocationType: String?,
    val geolocationLastUpdated: Date?,
    val geolocationSource: String?,
    val latitude: Float?,
    val longitude: Float?,
    val status: String?,
    val dateCreated: Date?,
    val lastUpdated: Date?,
    val normalized: Boolean?
) : Serializable
