/*
 * Drops this flox from the shared FloxCache singleton by its id, then starts InitTagActivity from
 * the flox's context; the callback completes once the start call returns.
 */
package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxCache;
import com.quanerex.android.flox.engine.InitTagActivity;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

public class InitTagPerformer implements EventPerformer<Object> {

    @Override
    public void perform(Flox flox, FloxEvent event, PerformerCallback callback) {
        FloxCache.getInstance().removeFlox(flox.getId());
        InitTagActivity.start(flox.getContext());
        if (null != callback) {
            callback.onComplete();
        }
    }
}
