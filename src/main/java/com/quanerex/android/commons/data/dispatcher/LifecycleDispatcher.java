/*
 * Turns the six lifecycle callbacks of an observed owner into bundles posted on the event bus.
 * Each annotated method passes its event to dispatchEvent, which records the event name and the
 * state it leads to and hands the bundle to dispatch. Subclasses can override dispatch to send the
 * bundle elsewhere. The observer has to be added to a Lifecycle before any callback fires.
 */
package com.quanerex.android.commons.data.dispatcher;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.events2.EventBus;

/**
 * Implements {@link LifecycleObserver} to dispatch the lifecycle events it observes.
 */
public class LifecycleDispatcher implements LifecycleObserver {

    private void dispatchEvent(final Lifecycle.Event event) {
        final Bundle bundle = new Bundle();
        bundle.putString("event", event.name());
        // The target state is the one the owner reaches after the event, so ON_PAUSE gives
        // "STARTED" and ON_STOP gives "CREATED".
        bundle.putString("targetState", event.getTargetState().name());
        dispatch(bundle);
    }

    /**
     * Dispatches the lifecycle event information.
     *
     * @param bundle Event name and target state.
     */
    protected void dispatch(final Bundle bundle) {
        EventBus.post("lifecycle", bundle);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onActivityCreated() {
        dispatchEvent(Lifecycle.Event.ON_CREATE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroyed() {
        dispatchEvent(Lifecycle.Event.ON_DESTROY);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPaused() {
        dispatchEvent(Lifecycle.Event.ON_PAUSE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResumed() {
        dispatchEvent(Lifecycle.Event.ON_RESUME);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onActivityStarted() {
        dispatchEvent(Lifecycle.Event.ON_START);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onActivityStopped() {
        dispatchEvent(Lifecycle.Event.ON_STOP);
    }
}
