/*
 * Converts an address between the domain model and the flat data class carried in Flox events, in
 * both directions. toAddressData flattens the nested contact info, administrative levels and
 * geolocation into top-level fields, and toAddressModel rebuilds those nested objects from the
 * flat fields. Delivery type, each administrative level and the search location go through the
 * other mappers in this package, and a null part stays null. Both constructors are called with
 * positional arguments, so each argument list must follow its constructor's parameter order.
 */
package address.mapping

import com.quanerex.android.addresses.core.framework.flox.events.data.AddressData
import com.quanerex.android.addresses.core.model.AddressModel
import com.quanerex.android.addresses.core.model.AdministrativeLevelsModel
import com.quanerex.android.addresses.core.model.ContactInfoModel
import com.quanerex.android.addresses.core.model.GeolocationModel

/**
 * Copies every scalar field as is and converts each optional nested part with a safe call, so a
 * missing part gives null instead of failing.
 */
fun AddressModel.toAddressData(): AddressData {
    val id = this.id
    val userId = this.userId
    val contact = this.contactInfo.name
    val phone = this.contactInfo.phone
    val addressLine = this.addressLine
    val floor = this.floor
    val apartment = this.apartment
    val streetNumber = this.streetNumber
    val streetName = this.streetName
    val zipCode = this.zipCode
    // Delivery type, each administrative level and the search location are optional, so a null
    // part passes through as null.
    val deliveryType = this.deliveryType?.toDeliveryTypeData()
    val country = this.administrativeLevels.country?.toAdministrativeLevelData()
    val state = this.administrativeLevels.state?.toAdministrativeLevelData()
    val city = this.administrativeLevels.city?.toAdministrativeLevelData()
    val administrativeLevelNeighborhood = this.administrativeLevels.neighborhood?.toAdministrativeLevelData()
    val administrativeLevelMunicipality = this.administrativeLevels.municipality?.toAdministrativeLevelData()
    val searchLocation = this.searchLocation?.toAdministrativeLevelsData()
    val comment = this.comment
    val between = this.between
    val references = this.references
    val additionalInfo = this.additionalInfo
    val openHours = this.openHours
    // Geolocation is read without a null check, and its five values become separate top-level
    // fields of the data class.
    val geolocationType = this.geolocation.type
    val geolocationLastUpdated = this.geolocation.lastUpdated
    val geolocationSource = this.geolocation.source
    val latitude = this.geolocation.latitude
    val longitude = this.geolocation.longitude
    val status = this.status
    val dateCreated = this.dateCreated
    val lastUpdated = this.lastUpdated
    val normalized = this.normalized

    // The arguments are positional, so this order must match AddressData's constructor; swapping
    // two values of the same type would still compile.
    return AddressData(
        id,
        userId,
        contact,
        phone,
        addressLine,
        floor,
        apartment,
        streetNumber,
        streetName,
        zipCode,
        deliveryType,
        country,
        state,
        city,
        administrativeLevelNeighborhood,
        administrativeLevelMunicipality,
        searchLocation,
        comment,
        between,
        references,
        additionalInfo,
        openHours,
        geolocationType,
        geolocationLastUpdated,
        geolocationSource,
        latitude,
        longitude,
        status,
        dateCreated,
        lastUpdated,
        normalized
    )
}

/**
 * The reverse of toAddressData: it regroups the flat fields into ContactInfoModel,
 * AdministrativeLevelsModel and GeolocationModel.
 */
fun AddressData.toAddressModel(): AddressModel {
    val id = this.id
    val userId = this.userId
    val contactInfo = ContactInfoModel(this.contact, this.phone)
    val addressLine = this.addressLine
    val floor = this.floor
    val apartment = this.apartment
    // The data's streetNumber is passed as the model's door number.
    val doorNumber = this.streetNumber
    val streetName = this.streetName
    val zipCode = this.zipCode
    val deliveryType = this.deliveryType?.toDeliveryTypeModel()
    val country = this.country?.toAdministrativeLevelModel()
    val state = this.state?.toAdministrativeLevelModel()
    val city = this.city?.toAdministrativeLevelModel()
    val administrativeLevelNeighborhood = this.neighborhood?.toAdministrativeLevelModel()
    val municipality = this.municipality?.toAdministrativeLevelModel()
    // The five levels are passed in the order country, state, city, neighborhood, municipality,
    // and any of them may be null.
    val administrativeLevels = AdministrativeLevelsModel(country, state, city, administrativeLevelNeighborhood, municipality)
    val searchLocation = this.searchLocation?.toAdministrativeLevelsModel()
    val comment = this.comment
    val between = this.between
    val references = this.references
    val additionalInfo = this.additionalInfo
    val openHours = this.openHours
    val geolocationType = this.geolocationType
    val geolocationSource = this.geolocationSource
    val geolocationLastUpdated = this.geolocationLastUpdated
    val latitude = this.latitude
    val longitude = this.longitude
    // GeolocationModel takes source before lastUpdated and puts lastUpdated last, an order that
    // differs from the flat data fields.
    val geolocationModel = GeolocationModel(geolocationType, geolocationSource, latitude, longitude, geolocationLastUpdated)
    val dateCreated = this.dateCreated
    val lastUpdated = this.lastUpdated
    val normalized = this.normalized
    val status = this.status
    // This argument order is not the AddressData order: zip code and delivery type come early, and
    // status is passed last.
    return AddressModel(
        id,
        userId,
        contactInfo,
        zipCode,
        deliveryType,
        administrativeLevels,
        searchLocation,
        streetName,
        doorNumber,
        addressLine,
        geolocationModel,
        apartment,
        floor,
        comment,
        between,
        references,
        additionalInfo,
        openHours,
        dateCreated,
        lastUpdated,
        normalized,
        status
    )
}
