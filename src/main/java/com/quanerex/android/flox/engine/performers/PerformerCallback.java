package com.quanerex.android.flox.engine.performers;

/**
 * Told by a performer when it has finished handling its event.
 */
public interface PerformerCallback {

    void onComplete();
}
