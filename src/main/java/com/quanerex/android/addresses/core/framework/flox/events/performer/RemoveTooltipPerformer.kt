/*
 * Removes, from a FloxFragment, the overlay item whose tag equals the event's brickId. The
 * fragment is taken from the activity's support fragment manager. Null event data throws before
 * anything is touched.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import app.ui.getFragmentAt
import registration.PerformerRegistration
import com.quanerex.android.addresses.core.framework.flox.events.data.RemoveTooltipEventData
import com.quanerex.android.addresses.core.presentation.view.core.FloxFragment
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback

@PerformerRegistration(
    key = "remove_tooltip",
    dataType = RemoveTooltipEventData::class
)
class RemoveTooltipPerformer : EventPerformer<RemoveTooltipEventData> {
    override fun perform(
        flox: Flox,
        event: FloxEvent<RemoveTooltipEventData>,
        callback: PerformerCallback?
    ) {
        val eventData = event.data
            ?: throw IllegalArgumentException("The remove tooltip event performers require the data to be not null.")
        // The fragment returned by getFragmentAt(-1) is used. If it is null or is not a
        // FloxFragment, nothing is removed, and the callback still completes.
        flox.activity.supportFragmentManager
            .getFragmentAt(-1)?.let { (it as? FloxFragment) }
            ?.removeOverlayItemByTag(eventData.brickId)
        callback?.onComplete()
    }
}
