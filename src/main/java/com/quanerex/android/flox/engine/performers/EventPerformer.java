/*
 * Contract for performers that act on a typed event with the Flox instance and signal the end
 * through a callback, which the implementations here null-check.
 */
package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

public interface EventPerformer<D> extends BasePerformer {
    void perform(Flox flox, FloxEvent<D> event, PerformerCallback callback);
}
