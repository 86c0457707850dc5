/*
 * Creates and fills the map-based address selector for bricks keyed address_selector_map. The
 * builder first makes a full-size map, and binding adds footer views from child bricks before the
 * interface binding runs. An update applies the header, then the remaining settings through
 * showView, then footer padding and the map centre, and finally passes on to the interface update.
 * Almost every setting is applied only when its field is non-null, so an absent field leaves the
 * view's earlier state untouched.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.graphics.Color
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import registration.BrickRegistration
import com.quanerex.android.addresses.core.framework.flox.bricks.data.AddressSelectorMapData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.ZoomPrecision
import com.quanerex.android.addresses.core.presentation.widgets.AddressesSelectorMap
import com.quanerex.android.addresses.core.presentation.widgets.AddressesSelectorMap.TooltipData
import com.quanerex.android.addresses.core.presentation.widgets.AddressesTextView.TextAppearance
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.view_builders.FloxViewBuilder
import flox.extensions.sendEvents
import app.addresses.coordinatesToMapPoint

@BrickRegistration(dataType = AddressSelectorMapData::class, keys = ["address_selector_map"])
class AddressSelectorMapBrickViewBuilder :
    FloxViewBuilder<AddressesSelectorMap, AddressSelectorMapData>,
    BrickViewBuilder<AddressesSelectorMap, AddressSelectorMapData> {

    /**
     * Fills its parent in both width and height.
     */
    override fun createView(flox: Flox) = AddressesSelectorMap(flox.currentContext).apply {
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    }

    override fun bindView(
        flox: Flox,
        view: AddressesSelectorMap,
        brick: FloxBrick<AddressSelectorMapData>,
    ) {
        // A null child list gives no footer views, and any child for which flox returns no view is
        // dropped. This runs before super.bindView.
        view.addFooterViews(brick.bricks?.mapNotNull { flox.createView(it) }.orEmpty())
        super.bindView(flox, view, brick)
    }

    override fun update(flox: Flox, view: AddressesSelectorMap, data: AddressSelectorMapData) {
        // Header views, padding and colour are applied only when a header is present. Child bricks
        // that yield no view are skipped.
        data.header?.let { header ->
            view.addHeaderViews(header.bricks.mapNotNull(flox::createView))

            header.padding?.applyPadding(view.getHeaderView())

            // Color.parseColor accepts values such as "#FF0000" and throws
            // IllegalArgumentException for strings it cannot parse.
            header.backgroundColor?.let {
                view.setHeaderBackgroundColor(Color.parseColor(it))
            }
        }

        showView(view, flox, data)
        data.footerPadding?.applyPadding(view.getFooterView())

        // The map is centred only when coordinates are given, and the zoom is converted from the
        // data's precision value.
        data.coordinates?.let {
            view.setMapCenter(it.coordinatesToMapPoint(), ZoomPrecision.toZoomValue(data.zoom))
        }

        super.update(flox, view, data)
    }

    private fun showView(
        map: AddressesSelectorMap,
        flox: Flox,
        data: AddressSelectorMapData,
    ) {
        // Each setting below is applied only when present. The exception is the tooltip, which is
        // always replaced, possibly with null.
        data.legend?.let { map.setLegend(it) }
        data.legendTextAppearance?.let { map.setLegendTextAppearance(TextAppearance.findByName(it)) }
        data.error?.let { map.error = it }
        map.setTooltipData(data.buildTooltipData(map.getTooltipData()))
        // Each callback sends the brick's configured events through flox whenever the map reports
        // that moment.
        data.onMapMoved?.let { event -> map.setOnMapMoved { event.sendEvents(flox) } }
        data.onStartMovement?.let { event -> map.setOnStartMovement { event.sendEvents(flox) } }
        data.onFinishMovement?.let { event -> map.setOnFinishMovement { event.sendEvents(flox) } }
        data.onLocationPermissionRequested?.let { event ->
            map.setOnLocationPermissionRequested { event.sendEvents(flox) }
        }
        data.onLocationPermissionGranted?.let { event ->
            map.setOnLocationPermissionGranted { event.sendEvents(flox) }
        }
        data.pinIcon?.let { map.loadPinIcon(it) }
        data.onMovedToMyLocation?.let { event ->
            map.setOnMovedToMyLocation { event.sendEvents(flox) }
        }
        data.onLoaded?.let { event -> map.setOnLoaded { event.sendEvents(flox) } }
        data.isMyLocationButtonVisible?.let { isVisible ->
            map.setMyLocationButtonVisible(isVisible)
        }
        data.isFooterScrollingEnabled?.let { isEnabled ->
            map.setFooterScrollingEnabled(isEnabled)
            // The slim bar is shown only while footer scrolling is enabled.
            map.getFooterSlimBar().visibility = if (isEnabled) VISIBLE else GONE
        }
        // true collapses the footer and false resets its position.
        data.isFooterClosed?.let { isClosed ->
            if (isClosed) map.collapseFooter() else map.resetFooterPosition()
        }
        data.isHapticOnRequiredErrorEnabled?.let { isEnabled ->
            map.setHapticOnRequiredErrorEnabled(isEnabled)
        }
    }

    /**
     * Builds the tooltip data from this data, falling back to the current tooltip's values.
     * */
    private fun AddressSelectorMapData.buildTooltipData(
        currentTooltipData: TooltipData?,
    ): TooltipData? = TooltipData(
        title = tooltipTitle ?: currentTooltipData?.title,
        text = tooltipText ?: currentTooltipData?.text,
    ).run {
        // This returns null when isNotEmpty reports false. Each field falls back to the current
        // value, so if tooltipTitle is null and the current title is "A", the title stays "A".
        takeIf { isNotEmpty() }
    }
}
