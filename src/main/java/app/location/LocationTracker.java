package app.location;

import app.tasks.LocationClient;
import app.tasks.LocationSnapshot;

/**
 * Holds at most one client; a new one is created only by reset.
 */
public class LocationTracker {

    private LocationClient client;

    public void release() {
        if (client == null) {
            return;
        }

        client.cancel();
    }

    /**
     * Cancels any existing client before replacing it with a fresh one.
     */
    public void reset() {
        release();
        client = createClient();
    }

    protected LocationClient createClient() {
        return new LocationClient();
    }

    /**
     * Returns null until reset has created a client.
     */
    public LocationSnapshot getState() {
        return client == null ? null : client.getSnapshot();
    }
}
