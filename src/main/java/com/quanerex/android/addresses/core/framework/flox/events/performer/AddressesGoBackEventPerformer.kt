/*
 * Handles the "addresses_go_back" event by triggering the back press on the flox's activity and
 * then completing the callback.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback

@PerformerRegistration(
    dataType = Any::class,
    key = "addresses_go_back",
)
class AddressesGoBackEventPerformer : EventPerformer<Any> {

    override fun perform(flox: Flox, event: FloxEvent<Any>, callback: PerformerCallback?) {
        // With no activity nothing is pressed, but the callback below still completes.
        flox.activity?.onBackPressed()
        callback?.onComplete()
    }
}
