/*
 * Contract for a handler that holds the subscribers of one event, receives posted data and reports
 * when it can be dropped.
 */
package app.events2;

import android.os.Bundle;

public interface EventHandler {

    boolean register(EventSubscriber subscriber);
    boolean unregister(EventSubscriber subscriber);
    void process(Bundle data);
    boolean isStale();
}
