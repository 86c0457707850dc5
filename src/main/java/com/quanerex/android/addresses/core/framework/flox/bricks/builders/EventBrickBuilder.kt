/*
 * Registers "addresses_event" bricks that produce no view: createView returns null and bindView
 * does nothing, so such a brick places no view of its own and contributes only its EventBrickData.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.view.View
import com.quanerex.android.addresses.core.framework.flox.bricks.data.EventBrickData
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.view_builders.FloxViewBuilder
import registration.BrickRegistration

@BrickRegistration(
    keys = ["addresses_event"],
    dataType = EventBrickData::class
)
class EventBrickBuilder : FloxViewBuilder<View, EventBrickData> {

    override fun createView(flox: Flox): View? = null

    override fun bindView(flox: Flox, view: View, brick: FloxBrick<EventBrickData>) {}
}
