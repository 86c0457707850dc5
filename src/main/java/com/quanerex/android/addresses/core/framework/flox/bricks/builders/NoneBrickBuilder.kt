/*
 * Registers "addresses_none" bricks that produce no view: createView returns null and bindView is
 * empty, and the builder's data type is Any, so it accepts whatever data the brick carries.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.view.View
import com.quanerex.android.addresses.core.framework.flox.bricks.data.BodyData
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.view_builders.FloxViewBuilder
import registration.BrickRegistration

@BrickRegistration(
    keys = ["addresses_none"],
    dataType = BodyData::class
)
class NoneBrickBuilder : FloxViewBuilder<View, Any> {

    override fun createView(flox: Flox): View? = null

    override fun bindView(flox: Flox, view: View, brick: FloxBrick<Any>) {}
}
