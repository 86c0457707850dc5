/*
 * Builds a full-width divider line in the theme's divider color for "divider" bricks. Its height
 * starts at the FloxDimenIds.value dimension, and attach replaces it with the brick's own height
 * after the inherited attach runs.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.quanerex.android.addresses.core.framework.flox.bricks.data.DividerData
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.FloxColorIds
import com.quanerex.android.flox.engine.FloxDimenIds
import com.quanerex.android.flox.engine.view_builders.FloxViewBuilder
import registration.BrickRegistration

@BrickRegistration(
    keys = ["divider"],
    dataType = DividerData::class
)
class DividerBrickBuilder : BrickViewBuilder<View, DividerData>, FloxViewBuilder<View, DividerData> {

    override fun createView(flox: Flox): View {
        return View(flox.currentContext).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    context.resources.getDimensionPixelSize(FloxDimenIds.value)
                )
            setBackgroundColor(ContextCompat.getColor(context, FloxColorIds.divider))
        }
    }

    override fun attach(flox: Flox, view: View, data: DividerData) {
        super.attach(flox, view, data)

        // Without a height in the data, the default set in createView stays.
        data.height?.let { height ->
            val heightPixels = height.getDimensionPixelSize(flox.currentContext)
            // The cast holds because createView set LinearLayout params; reassigning layoutParams,
            // rather than only editing them, makes the view request a new layout.
            view.layoutParams = (view.layoutParams as LinearLayout.LayoutParams).apply {
                this.height = heightPixels
            }
        }
    }
}
