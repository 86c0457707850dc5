/*
 * Static facade that forwards click, view, error and submit events to one shared EventBus, built
 * on first use.
 */
package app.tracking10;

import events.EventBus;

public final class Tracker {

    private static EventBus client;

    private static EventBus getClient() {
        // Locking on EventBus.class makes concurrent first calls build only one client.
        synchronized (EventBus.class) {
            if (client == null) {
                client = EventBus.builder().build();
            }
            return client;
        }
    }

    public static void logClick(Object event) {
        getClient().sendClick(event);
    }

    public static void logView(Object event) {
        getClient().sendView(event);
    }

    public static void logError(Object event) {
        getClient().sendError(event);
    }

    public static void logSubmit(Object event) {
        getClient().sendSubmit(event);
    }
}
