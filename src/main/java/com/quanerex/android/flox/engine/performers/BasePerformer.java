package com.quanerex.android.flox.engine.performers;

/**
 * Any class the event dispatcher may run for an event type: an EventPerformer or a
 * ContextualPerformer.
 */
public interface BasePerformer {
}
