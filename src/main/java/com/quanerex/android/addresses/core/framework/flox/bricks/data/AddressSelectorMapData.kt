/*
 * Holds the configuration for a map-based address selector brick: header, map position, legend and
 * tooltip texts, pin icon, footer layout flags, and lists of Flox events for map movement,
 * location permission and loading. Every field is a nullable var, so a later instance can be
 * overlaid onto an earlier one through merge. The constraints and name overrides carry the
 * NamedConstraints data, and the nested HeaderData groups the header's colour, padding and child
 * bricks.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.api.ConstraintsDTO
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import app.form.ComponentStyle
import app.form.NamedConstraints
import java.io.Serializable

@Model
data class AddressSelectorMapData(
    var header: HeaderData? = null,
    var coordinates: CoordinatesData? = null,
    var zoom: String? = null,
    var legend: String? = null,
    var legendTextAppearance: String? = null,
    var tooltipTitle: String? = null,
    var tooltipText: String? = null,
    var pinIcon: IconBrickData? = null,
    var error: String? = null,
    var onStartMovement: List<FloxEvent<*>>? = null,
    var onFinishMovement: List<FloxEvent<*>>? = null,
    var onMapMoved: List<FloxEvent<*>>? = null,
    var footerPadding: Spacing? = null,
    var isMyLocationButtonVisible: Boolean? = null,
    var isFooterScrollingEnabled: Boolean? = null,
    var isFooterClosed: Boolean? = null,
    var isHapticOnRequiredErrorEnabled: Boolean? = null,
    var onMovedToMyLocation: List<FloxEvent<*>>? = null,
    var onLocationPermissionRequested: List<FloxEvent<*>>? = null,
    var onLocationPermissionGranted: List<FloxEvent<*>>? = null,
    var onLoaded: List<FloxEvent<*>>? = null,
    override var constraints: ConstraintsDTO? = null,
    override var name: String? = null
) : ComponentStyle<AddressSelectorMapData>(), NamedConstraints, Serializable {

    // Takes every non-null value of data over the current one; the header is left untouched.
    override fun merge(data: AddressSelectorMapData?) {
        // Lets the base style merge its own state before the fields declared here are overlaid.
        super.merge(data)

        // Each line uses the same elvis rule. If data is null, data?.x is null and the current
        // value stays. For example, zoom "15" stays "15" when data.zoom is null and becomes "12"
        // when data.zoom is "12". A field can never be cleared back to null this way, and a
        // non-null empty event list still replaces the current list.
        coordinates = data?.coordinates ?: coordinates
        zoom = data?.zoom ?: zoom
        legend = data?.legend ?: legend
        legendTextAppearance = data?.legendTextAppearance ?: legendTextAppearance
        tooltipTitle = data?.tooltipTitle ?: tooltipTitle
        tooltipText = data?.tooltipText ?: tooltipText
        pinIcon = data?.pinIcon ?: pinIcon
        error = data?.error ?: error
        onStartMovement = data?.onStartMovement ?: onStartMovement
        onFinishMovement = data?.onFinishMovement ?: onFinishMovement
        onMapMoved = data?.onMapMoved ?: onMapMoved
        footerPadding = data?.footerPadding ?: footerPadding
        // False is non-null, so an incoming false overrides a current true; only null keeps the
        // current flag.
        isMyLocationButtonVisible = data?.isMyLocationButtonVisible ?: isMyLocationButtonVisible
        isFooterClosed = data?.isFooterClosed ?: isFooterClosed
        isFooterScrollingEnabled = data?.isFooterScrollingEnabled ?: isFooterScrollingEnabled
        isHapticOnRequiredErrorEnabled =
            data?.isHapticOnRequiredErrorEnabled ?: isHapticOnRequiredErrorEnabled
        onMovedToMyLocation = data?.onMovedToMyLocation ?: onMovedToMyLocation
        onLocationPermissionRequested =
            data?.onLocationPermissionRequested ?: onLocationPermissionRequested
        onLocationPermissionGranted = data?.onLocationPermissionGranted ?: onLocationPermissionGranted
        onLoaded = data?.onLoaded ?: onLoaded
        // Constraints and name follow the same rule, so the NamedConstraints values are overlaid
        // like the other fields.
        constraints = data?.constraints ?: constraints
        name = data?.name ?: name
    }

    /**
     * The properties are read-only, and bricks defaults to an empty list rather than null.
     */
    @Model
    class HeaderData(
        val backgroundColor: String? = null,
        val padding: Spacing? = null,
        val bricks: List<FloxBrick<*>> = emptyList()
    ) : Serializable
}
