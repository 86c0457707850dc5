/*
 * Receives event bundles; by default it is grouped under an EventDispatcher handler and reports
 * ThreadMode.CALLER as its thread mode.
 */
package app.events2;

import android.os.Bundle;

import com.quanerex.android.commons.data.dispatcher.ThreadMode;

import app.events3.EventDispatcher;

public interface EventSubscriber {

    void onEvent(final Bundle data);

    default Class<? extends EventHandler> getHandlerClass() {
        return EventDispatcher.class;
    }

    default ThreadMode getThreadMode() { return ThreadMode.CALLER; }
}
