/*
 * Static wrapper over the default EventBus, sending registration checks, registering and
 * unregistering through EventBus.getDefault().
 */
package legacy;

import de.greenrobot.event.EventBus;

/**
 * Static access to the default {@link EventBus} instance.
 */
@Deprecated(
    forRemoval = true,
    since = "28"
)
public final class EventBusFacade {
    /**
     * Registers only when the subscriber is not yet registered, so repeated calls leave a single
     * registration.
     */
    public static void publishIfAbsent(final Object subscriber) {
        final boolean alreadySubscribed = isRegistered(subscriber);
        if (!alreadySubscribed) {
            defaultInstance().register(subscriber);
        }
    }

    public static EventBus defaultInstance() {
        return EventBus.getDefault();
    }

    public static boolean isRegistered(final Object subscriber) {
        return defaultInstance().isRegistered(subscriber);
    }

    public static void unregister(final Object subscriber) {
        defaultInstance().unregister(subscriber);
    }
}
