/*
 * Turns register-and-show-bottom-sheet data into the "show_bottom_sheet" event dispatched after
 * the brick is registered. It copies the brick id, title, peek height, state and content margin
 * into ShowBottomSheetEventData and attaches the filtered tracking.
 */
package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.event_data_models.RegisterAndShowBottomSheetEventData;
import com.quanerex.android.flox.engine.event_data_models.ShowBottomSheetEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.tracking.FloxTracking;

public class RegisterAndShowBottomSheetPerformer extends RegisterAndShowPerformer<RegisterAndShowBottomSheetEventData> {

    @Override
    protected FloxEvent buildEvent(RegisterAndShowBottomSheetEventData data, FloxTracking filteredFloxTracking) {
        // Values pass through unchanged; ShowBottomSheetPerformer parses their string forms later,
        // e.g. the state through BottomSheetState.fromString.
        ShowBottomSheetEventData eventData = new ShowBottomSheetEventData.Builder()
                .setBrickId(data.getBrick().getId())
                .setTitle(data.getTitle())
                .setPeekHeight(data.getPeekHeight())
                .setState(data.getState())
                .setContentMargin(data.getContentMargin())
                .build();

        return new FloxEvent.FloxEventBuilder<ShowBottomSheetEventData>()
                .withData(eventData)
                .withTracking(filteredFloxTracking)
                .build("show_bottom_sheet");
    }
}
