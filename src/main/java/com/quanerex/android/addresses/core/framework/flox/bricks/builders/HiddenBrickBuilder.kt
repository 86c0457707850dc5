/*
 * Registers "hidden" bricks that produce no view: createView returns null and bindView does
 * nothing, so such a brick places nothing on screen and contributes only its HiddenBrickData.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.view.View
import com.quanerex.android.addresses.core.framework.flox.bricks.data.HiddenBrickData
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.view_builders.FloxViewBuilder
import registration.BrickRegistration

@BrickRegistration(
    keys = ["hidden"],
    dataType = HiddenBrickData::class
)
class HiddenBrickBuilder : FloxViewBuilder<View, HiddenBrickData> {

    override fun createView(flox: Flox): View? = null

    override fun bindView(flox: Flox, view: View, brick: FloxBrick<HiddenBrickData>) {}
}
