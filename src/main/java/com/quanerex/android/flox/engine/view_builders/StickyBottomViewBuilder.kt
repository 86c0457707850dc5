/*
 * Accepts sticky bottom bricks without producing or binding any view: createView returns null and
 * bindView does nothing.
 */
package com.quanerex.android.flox.engine.view_builders

import android.view.View
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.StickyBottomViewBrickData

class StickyBottomViewBuilder : BrickViewBuilder<View, StickyBottomViewBrickData> {
    override fun createView(flox: Flox): View? = null
    override fun bindView(flox: Flox, view: View, brick: FloxBrick<StickyBottomViewBrickData>) = Unit
}
