/*
 * Handles the "show_andes_modal" event by opening a FloxAndesDialog, built from the flox id and
 * the modal data, through the activity's support fragment manager.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import com.quanerex.android.addresses.core.presentation.view.core.FloxAndesDialog
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.event_data_models.ShowModalEventData
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback

@PerformerRegistration(
    dataType = ShowModalEventData::class,
    key = "show_andes_modal",
)
internal class ShowAndesModalPerformer : EventPerformer<ShowModalEventData> {

    override fun perform(
        flox: Flox,
        event: FloxEvent<ShowModalEventData>,
        callback: PerformerCallback?,
    ) {
        // A null payload throws IllegalArgumentException with this message, so no dialog is shown
        // and the callback is not completed.
        val data = requireNotNull(event.data) {
            "The show andes modal event require the data to be not null."
        }

        // The brick id is the fragment tag, and the callback completes right after show is called
        // rather than when the dialog is dismissed.
        FloxAndesDialog.newInstance(flox.id, data)
            .show(flox.appCompatActivityDeprecated.supportFragmentManager, data.brickId)
            .also { callback?.onComplete() }
    }
}
