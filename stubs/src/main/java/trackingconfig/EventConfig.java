package trackingconfig;

import app.imageloader.listener.ListenerConfig;

/**
 * Stand-in for the on-demand resources client's render options (see odr.TrackingHub.builder): the
 * listener told whether each resource was shown in its view, if any.
 */
public class EventConfig {

    private final ListenerConfig listener;

    public EventConfig() {
        this(null);
    }

    public EventConfig(final ListenerConfig listener) {
        this.listener = listener;
    }

    public ListenerConfig getListener() {
        return listener;
    }
}
