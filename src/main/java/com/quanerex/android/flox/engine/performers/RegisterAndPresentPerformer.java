/*
 * Builds the event that follows brick registration in the register-and-show pair. It is a
 * "present" event whose data holds only the registered brick's id and which carries the filtered
 * tracking it is given.
 */
package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.event_data_models.RegisterAndRenderData;
import com.quanerex.android.flox.engine.event_data_models.RenderEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.tracking.FloxTracking;

public class RegisterAndPresentPerformer extends RegisterAndShowPerformer<RegisterAndRenderData> {

    @Override
    protected FloxEvent<RenderEventData> buildEvent(RegisterAndRenderData data, FloxTracking floxTracking) {
        RenderEventData renderEventData = new RenderEventData();
        // The brick must be non-null, since its id is read directly.
        renderEventData.setBrickId(data.getBrick().getId());

        return new FloxEvent.FloxEventBuilder<RenderEventData>().withData(renderEventData)
                .withTracking(floxTracking)
                .build("present");
    }
}
