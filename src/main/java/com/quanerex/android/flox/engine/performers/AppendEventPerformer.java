/*
 * Handles an append event by finding the target brick by id and adding the event's bricks as its
 * children through Flox. An unknown id adds nothing, and the callback, when given, completes
 * either way.
 */
package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.AppendEventData;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import java.util.List;

public class AppendEventPerformer implements EventPerformer<AppendEventData> {

    @Override
    public void perform(final Flox flox, final FloxEvent<AppendEventData> event, final PerformerCallback callback) {
        final FloxBrick floxBrick = flox.getBrick(event.getData().getId());
        final List<FloxBrick> items = event.getData().getBricks();
        if (floxBrick != null) {
            flox.addChildBricks(floxBrick.getId(), items);
        }
        // Completes even when no brick was found, so the callback is never left pending.
        if (callback != null) {
            callback.onComplete();
        }
    }
}
