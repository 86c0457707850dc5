/*
 * Reads the bundle's "event" string as a Lifecycle.Event name. A null or empty string is ignored,
 * and a name that matches no constant makes valueOf throw IllegalArgumentException.
 */
package app.events2;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public interface LifecycleSubscriber extends EventSubscriber {

    void onEventHandled(final Lifecycle.Event event);

    @Override
    default void onEvent(final Bundle data) {
        final String event =
                data.getString("event");
        if (event != null && !event.isEmpty()) {
            onEventHandled(Lifecycle.Event.valueOf(event));
        }
    }
}
