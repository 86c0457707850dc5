/*
 * Builds the "show_modal" event dispatched after the brick is registered, carrying the brick id,
 * title and modal type plus the filtered tracking.
 */
package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.event_data_models.RegisterAndShowModalData;
import com.quanerex.android.flox.engine.event_data_models.ShowModalEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.tracking.FloxTracking;

public class RegisterAndShowModalPerformer extends RegisterAndShowPerformer<RegisterAndShowModalData> {

    @Override
    protected FloxEvent buildEvent(RegisterAndShowModalData data, FloxTracking floxTracking) {
        // ShowModalPerformer passes the type to ModalFactoryRegistry.createDialog to pick the
        // dialog, and replaces this title with a modal brick's own title when that brick has one.
        ShowModalEventData showModalEventData = new ShowModalEventData.Builder().setBrickId(data.getBrick().getId())
                .setTitle(data.getTitle())
                .setType(data.getType()).build();

        return new FloxEvent.FloxEventBuilder<ShowModalEventData>().withData(showModalEventData)
                .withTracking(floxTracking)
                .build("show_modal");
    }
}
