/*
 * Does nothing with the flox or the event; it only completes the callback when one is given, so an
 * event chain can move on.
 */
package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

public class NoOpPerformer implements EventPerformer<Object> {

    @Override
    public void perform(Flox flox, FloxEvent event, PerformerCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
