/*
 * Builds a view that fills its LinearLayout parent with the overlay background for
 * "addresses_overlay" bricks. Only createView is overridden, so binding comes from the inherited
 * builders, and despite the nullable return type the view is never null.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.view.View
import android.widget.LinearLayout
import app.form.ComponentStyle
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.view_builders.FloxViewBuilder
import registration.BrickRegistration
import res.AddressesDrawables

@BrickRegistration(
    keys = ["addresses_overlay"],
    dataType = ComponentStyle::class
)
class OverlayBrickBuilder : FloxViewBuilder<View, ComponentStyle<*>>, BrickViewBuilder<View, ComponentStyle<*>> {

    override fun createView(flox: Flox): View? = View(flox.currentContext).apply {
        setBackgroundResource(AddressesDrawables.overlayBackground)
        isClickable = true // Blocks components behind overlay from being touched
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
    }
}
