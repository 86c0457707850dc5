/*
 * Binds a body brick's data onto an AddressesBody view, using a default BodyData when the brick
 * has none. It sets the footer mode, the click event, scrolling, padding, the footer bricks and
 * the background colors, and only then calls the base builder's bindView.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.graphics.Color
import registration.BrickRegistration
import com.quanerex.android.addresses.core.framework.flox.bricks.data.BodyData
import com.quanerex.android.addresses.core.presentation.widgets.AddressesBody
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import flox.extensions.sendEvent
import flox.extensions.unwrapBrickView

@BrickRegistration(
    dataType = BodyData::class,
    keys = ["body"],
)
internal class AddressesBodyBuilder : BaseBrickViewBuilder<AddressesBody, BodyData>() {

    override fun bindView(flox: Flox, view: AddressesBody, brick: FloxBrick<BodyData>) {
        val brickData = brick.data ?: BodyData()

        // A footer can be fixed at the bottom only when the body does not scroll. For example,
        // scrollable=true with footerFixedAtBottom=true gives false.
        val footerFixedAtBottom = !brickData.scrollable && brickData.footerFixedAtBottom
        view.inflateBody(footerFixedAtBottom, brickData.event?.let { { it.sendEvent(flox) } })
        // The view is enabled exactly when a click handler was passed to inflateBody above,
        // because that handler is null when there is no event.
        view.isEnabled = brickData.event != null
        view.setScrollable(brickData.scrollable)

        if (!brickData.scrollable) {
            flox.unwrapBrickView()
        }

        view.setContentPadded(brickData.contentPadded)

        // Footer bricks are set as root bricks and then turned into views in list order. Bricks
        // whose createView returns null are dropped.
        brickData.footer?.let { footerBricks ->
            flox.setRootBricks(footerBricks.bricks)

            view.setFooterFixedAtBottom(footerBricks.fixedAtBottom)

            footerBricks.bricks
                .mapNotNull { flox.createView(it) }
                .forEach {
                    view.addFooterView(it)
                }

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // the same holds for the body color below.
            footerBricks.backgroundColor?.let { color ->
                view.setFooterBackgroundColor(Color.parseColor(color))
            }
        }

        brickData.backgroundColor?.let { color ->
            view.setBackgroundColor(Color.parseColor(color))
        }

        super.bindView(flox, view, brick)
    }

    override fun createView(flox: Flox): AddressesBody = AddressesBody(flox.currentContext)
}
