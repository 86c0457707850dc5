/*
 * Builds the event that follows brick registration in the register-and-show pair. It is a "render"
 * event carrying only the brick's id and the filtered tracking it is given.
 */
package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.event_data_models.RegisterAndRenderData;
import com.quanerex.android.flox.engine.event_data_models.RenderEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.tracking.FloxTracking;

public class RegisterAndRenderPerformer extends RegisterAndShowPerformer<RegisterAndRenderData> {

    @Override
    protected FloxEvent<RenderEventData> buildEvent(RegisterAndRenderData data, FloxTracking floxTracking) {
        RenderEventData renderEventData = new RenderEventData();
        // The id comes from the same brick that the preceding "register_bricks" event registers in
        // the same dispatch list.
        renderEventData.setBrickId(data.getBrick().getId());

        return new FloxEvent.FloxEventBuilder<RenderEventData>().withData(renderEventData)
                .withTracking(floxTracking)
                .build("render");
    }
}
