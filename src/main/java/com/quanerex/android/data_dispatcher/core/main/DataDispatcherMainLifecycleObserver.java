/*
 * Lifecycle observer whose two handlers are bound through OnLifecycleEvent to the start and stop
 * events of whichever lifecycle it is registered with.
 */
package com.quanerex.android.data_dispatcher.core.main;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class DataDispatcherMainLifecycleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void ON_START() {
        throw null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void ON_STOP() {
        throw null;
    }
}
