/*
 * Shows a tooltip anchored to a brick. perform finds a FloxFragment to host it, buildTooltip
 * creates and positions an AddressesTooltipView, and the view is added as an overlay item that its
 * close button removes. The view is then faded in. The callback completes whether or not a tooltip
 * appears.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import android.view.View
import app.ui.deviceSize
import app.ui.getFragmentAt
import app.ui.statusBarHeight
import registration.PerformerRegistration
import com.quanerex.android.addresses.core.framework.flox.events.data.ShowTooltipEventData
import com.quanerex.android.addresses.core.presentation.view.core.FloxFragment
import com.quanerex.android.addresses.core.presentation.widgets.AddressesTooltipView
import com.quanerex.android.addresses.core.presentation.widgets.AddressesTooltipView.Position
import com.quanerex.android.addresses.core.presentation.widgets.extensions.fadeIn
import com.quanerex.android.addresses.core.presentation.widgets.extensions.getGlobalVisibleBounds
import com.quanerex.android.addresses.core.presentation.widgets.extensions.measureSize
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback
import flox.extensions.findBrickView

@PerformerRegistration(
    dataType = ShowTooltipEventData::class,
    key = "show_tooltip",
)
class ShowTooltipEventPerformer : EventPerformer<ShowTooltipEventData> {

    override fun perform(
        flox: Flox,
        event: FloxEvent<ShowTooltipEventData>,
        callback: PerformerCallback?,
    ) {
        val data = event.data
            ?: throw IllegalArgumentException("The show tooltip event performers require the data to be not null.")

        // The tooltip can only be hosted by a FloxFragment. Any other fragment, or none, makes the
        // cast null, and nothing is shown.
        val floxFragment = flox.activity.supportFragmentManager
            .getFragmentAt(-1) as? FloxFragment

        floxFragment?.let {
            buildTooltip(flox, data)?.apply {
                // The tag set in buildTooltip is data.id, so removing by data.id removes this
                // tooltip.
                onCloseButtonClicked = {
                    floxFragment.removeOverlayItemByTag(data.id, true)
                }
                floxFragment.addOverlayItem(this)
                fadeIn()
            }
        }

        callback?.onComplete()
    }

    private fun buildTooltip(flox: Flox, data: ShowTooltipEventData): AddressesTooltipView? {
        // With no view for the anchor brick there is nothing to position against, so no tooltip is
        // built.
        val anchor = flox.findBrickView(data.brickId) ?: return null
        return AddressesTooltipView(flox.currentContext).apply {
            tag = data.id
            title = data.title
            text = data.text
            textGravity = data.textGravity
            position = data.position
            caretGravity = data.caretGravity
            dismissible = data.isDismissible
            // Starts GONE, so the view stays hidden until the fadeIn call in perform.
            visibility = View.GONE

            val spacing = data.spacing
            val leftSpacing = spacing?.left?.getDimensionPixelSize(flox.currentContext) ?: 0
            val topSpacing = spacing?.top?.getDimensionPixelSize(flox.currentContext) ?: 0
            val rightSpacing = spacing?.right?.getDimensionPixelSize(flox.currentContext) ?: 0
            val bottomSpacing = spacing?.bottom?.getDimensionPixelSize(flox.currentContext) ?: 0

            // Shifts the anchor up by the status bar height. For example, top 300 with a 60 px
            // status bar becomes 240.
            val anchorRect = anchor.getGlobalVisibleBounds().apply {
                val statusBarHeight = flox.activity.statusBarHeight
                top -= statusBarHeight
                bottom -= statusBarHeight
            }
            // Width available on the side of the anchor where the tooltip is placed
            val widthLimit = when (position) {
                // Example: a device width of 1080, an anchor left of 200 and spacing of 16 on each
                // side give 1080 - 200 - 16 - 16 = 848 px.
                Position.ABOVE, Position.BELOW -> context.deviceSize.x - anchorRect.left
                Position.AT_LEFT -> anchorRect.left
                Position.AT_RIGHT -> context.deviceSize.x - anchorRect.right
            } - leftSpacing - rightSpacing
            // Measuring under the width cap gives the real size that calculateTooltipPosition
            // needs to align against the anchor.
            val tooltipSize = measureSize(maxWidth = widthLimit)
            val tooltipPosition = position.calculateTooltipPosition(
                anchorRect,
                tooltipSize,
                data.positionGravity
            )
            maxWidth = widthLimit
            // Left spacing moves the tooltip right and right spacing moves it left. Left 16 and
            // right 0 shift it 16 px right; top and bottom act the same way on y.
            x = tooltipPosition.x + leftSpacing - rightSpacing
            y = tooltipPosition.y + topSpacing - bottomSpacing
        }
    }
}
