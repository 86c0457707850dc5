package events2;

import android.os.Bundle;

/**
 * Identifier class that should be used to register.
 */
public interface Subscriber {

    /**
     * Method used to notify the subscriber that recipient is watching incoming data.
     *
     * @param listener event listener notified on event.
     * @return if event was registered succesfully.
     */
    boolean register(BundleEventListener listener);

    /**
     * Method used to notify that the subscriber should not listen to the target events. The consumption of
     * events must be stopped and inner reference must be dropped to the listener.
     *
     * @param listener event listener notified on event.
     * @return if event was unregisttered succesfully.
     */
    boolean unregister(BundleEventListener listener);

    /**
     * Processes an incoming event bundle.
     *
     * @param bundle data of event.
     */
    void process(Bundle bundle);

    /**
     * Whether this subscriber has expired and should no longer be referenced by the dispatcher.
     *
     * @return if this event watcher was disconnected from target.
     */
    boolean isStale();

}
