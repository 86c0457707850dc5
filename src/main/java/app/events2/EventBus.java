/*
 * Static, process-wide publish and subscribe bus keyed by event name. Subscribers are grouped into
 * EventHandler instances, one per handler class per event. A handler is created by reflection the
 * first time its class registers for that event. post gives each handler its own copy of the
 * Bundle, and sticky events keep the last data per name so it can be read later or replayed.
 * Registration and unregistration run under a private lock, while posting reads the concurrent map
 * and copy-on-write lists without locking; exceptions caught here go to the error listeners.
 */
package app.events2;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus {

    /**
     * Maps an event name to its handlers; the lists are copy-on-write so post can iterate while
     * registration adds or removes handlers.
     */
    static final Map<String, List<EventHandler>> subscribers =
            new ConcurrentHashMap<>();

    private static final List<ErrorListener> errorListeners =
            new CopyOnWriteArrayList<>();

    private static void notifyError(final Exception exception) {
        for (final ErrorListener listener : errorListeners) {
            listener.onError(exception);
        }
    }

    public static void post(final String event, final Bundle data) {

        // With no handlers for the event the post is dropped, not queued; only postSticky keeps
        // the data.
        final List<EventHandler> handlers = subscribers.get(event);
        if (handlers == null) {
            return;
        }

        try {
            for (final EventHandler handler : handlers) {
                // Each handler gets a fresh clone, so one handler's changes to the Bundle are not
                // seen by the next. An exception from any handler, including one from a null data
                // argument, ends the loop, so later handlers get nothing from this post.
                handler.process((Bundle) data.clone());
            }
        } catch (final Exception exception) {
            notifyError(exception);
        }
    }

    static final Map<String, Bundle> stickyEvents =
            new ConcurrentHashMap<>();

    public static Bundle getStickyEvent(final String event) {
        synchronized (stickyEvents) {
            return stickyEvents.get(event);
        }
    }

    public static void postSticky(
            final String event,
            final Bundle data) {
        synchronized (stickyEvents) {
            // The data is stored before posting, so a handler that calls getStickyEvent during
            // this post already sees the new value.
            stickyEvents.put(event, data);
        }
        post(event, data);
    }

    private static boolean registerInternal(
            final String event,
            final EventSubscriber subscriber,
            final Boolean sticky) {

        try {
            synchronized (lock) {
                List<EventHandler> handlers =
                        subscribers.get(event);
                boolean success = false;
                boolean exists = false;

                if (handlers == null) {
                    handlers = new CopyOnWriteArrayList<>();
                } else {
                    // search subscription
                    for (final EventHandler handler : handlers) {
                        // The match is on the exact handler class, so a subclass of an existing
                        // handler's class gets a separate handler entry.
                        if (handler.getClass() ==
                                subscriber.getHandlerClass()) {
                            exists = true;
                            success = handler.register(subscriber);
                            break;
                        }
                    }
                }

                // add subscription if not exists
                if (!exists) {
                    // Needs an accessible no-argument constructor; a failure is caught below,
                    // reported to the error listeners, and the method returns false.
                    final EventHandler handler =
                            subscriber.getHandlerClass().newInstance();
                    success = handler.register(subscriber);
                    handlers.add(handler);
                }

                // Required when the list was just created; for an existing list it stores the same
                // reference again.
                subscribers.put(event, handlers);

                // Replays through postSticky, which posts to every handler of the event and not
                // only to the one just registered.
                if (sticky) {
                    final Bundle data = getStickyEvent(event);
                    if (data != null) {
                        postSticky(event, data);
                    }
                }

                return success;
            }
        } catch (final Exception exception) {
            notifyError(exception);
        }

        return false;
    }

    public static boolean unregister(
            final String event,
            final EventSubscriber subscriber) {

        try {
            synchronized (lock) {
                final List<EventHandler> handlers =
                        subscribers.get(event);

                if (handlers == null) {
                    return false;
                }

                // Stops at the first handler that reports the subscriber removed. That handler is
                // dropped if it is now stale, but the event's list stays in the map even when it
                // becomes empty.
                for (final EventHandler handler :
                        new ArrayList<>(handlers)) {
                    if (handler.unregister(subscriber)) {
                        // clean empty handlers
                        if (handler.isStale()) {
                            handlers.remove(handler);
                        }
                        return true;
                    }
                }
            }
        } catch (final Exception exception) {
            notifyError(exception);
        }

        return false;
    }

    private static final Object lock = new Object();

    public static void registerLifecycle(
            final LifecycleSubscriber subscriber) {
        // Every lifecycle subscriber shares the fixed event name "lifecycle".
        register("lifecycle", subscriber);
    }

    public static boolean register(
            final String event,
            final EventSubscriber subscriber) {
        return registerInternal(event, subscriber, false);
    }
}
