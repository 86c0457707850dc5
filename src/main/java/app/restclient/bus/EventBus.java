package app.restclient.bus;

import com.quanerex.android.restclient.adapter.bus.tag.RequesterId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

import app.restclient.bus.handler.EventHandler;
import app.restclient.bus.handler.HandlerFinder;

/**
 * Dispatches events to registered handlers, and provides ways for subscribers to register with the dispatcher.
 * <p>
 * Handlers are found with a {@link HandlerFinder} and kept under the {@link RequesterId} of the subscriber
 * and the event type they handle. Each one is invoked through its {@link EventHandler}.
 */
public final class EventBus {
    /**
     * Whether the current thread is dispatching queued events.
     */
    private final ThreadLocal<Boolean> dispatching;
    /**
     * Queue of events waiting to be dispatched.
     */
    private final ThreadLocal<ConcurrentLinkedQueue<PostedEvent>> eventQueue;
    /**
     * Default bus instance.
     */
    private final static EventBus INSTANCE = new EventBus();
    /**
     * Cache of class hierarchies, since they are looked up on every posted event.
     */
    private final Map<Class<?>, Set<Class<?>>> superclassCache;
    /**
     * Simple {@link HandlerFinder}, used to find the handler methods of a subscriber.
     */
    private final HandlerFinder handlerFinder;
    /**
     * Keep track of the subscriber methods under the {@link RequesterId} they registered as a search key,
     * in order to do not search for not needed methods.
     */
    private final ConcurrentHashMap<String, ConcurrentMap<Type, Set<EventHandler>>>
        handlersByRequester;

    /**
     * Private constructor; the static methods use the shared instance.
     */
    private EventBus() {
        handlerFinder = HandlerFinder.DEFAULT;
        superclassCache = new ConcurrentHashMap<Class<?>, Set<Class<?>>>();
        dispatching = new ThreadLocalValue<>(false);
        eventQueue = new ThreadLocal<ConcurrentLinkedQueue<PostedEvent>>() {
            @Override
            protected ConcurrentLinkedQueue<PostedEvent> initialValue() {
                return new ConcurrentLinkedQueue<PostedEvent>();
            }
        };
        handlersByRequester =
            new ConcurrentHashMap<String, ConcurrentMap<Type, Set<EventHandler>>>();
    }

    /**
     * Dispatches queued events one by one until the queue is empty. Returns at once if the current thread
     * is already dispatching.
     */
    private void drainQueue() {
        // A handler that posts while this thread is dispatching only queues its events; the outer
        // loop delivers them after the current handler returns, so nested posts never recurse.
        if (Boolean.TRUE.equals(dispatching.get())) {
            return;
        }
        dispatching.set(Boolean.TRUE);
        try {
            while (true) {
                ConcurrentLinkedQueue<PostedEvent> queue = this.eventQueue.get();
                PostedEvent event = queue.poll();
                if (event == null) {
                    break;
                }
                // A handler that is no longer valid when its turn comes is skipped, so an event
                // queued before unregistration may never reach it.
                if (event.handler.isValid()) {
                    invokeSafely(event.event, event.handler);
                }
            }
        } finally {
            // Reset in finally so an exception escaping a handler does not leave this thread
            // marked as dispatching and its later posts undelivered.
            dispatching.set(Boolean.FALSE);
        }
    }

    /**
     * Returns the cached class hierarchy of the given class. If there is no cache set for the given {@code
     * subscriberType}, extracts it via {@link #findSuperclasses(Class)} and caches it.
     *
     * @param subscriberType the class of the subscriber in witch the handlers are subscribed
     * @return the subscriber class hierarchy as a set
     */
    private Set<Class<?>> getCachedSuperclasses(Class<?> subscriberType) {
        // Computed once per event class; the cached set itself is returned, so callers must only
        // read it.
        Set<Class<?>> superclasses = superclassCache.get(subscriberType);
        if (superclasses == null) {
            superclasses = findSuperclasses(subscriberType);
            superclassCache.put(subscriberType, superclasses);
        }
        return superclasses;
    }

    /**
     * Find the given {@code subscriberType} and its superclasses, except {@link Object}, using BFS iteration.
     *
     * @param subscriberType the class of the subscriber in witch the handlers are subscribed
     * @return A Set containing the class and all its superclasses
     */
    private Set<Class<?>> findSuperclasses(Class<?> subscriberType) {
        Set<Class<?>> superclasses = new HashSet<>();
        List<Class<?>> tmp = new LinkedList<>();
        tmp.add(subscriberType);

        // Follows only the superclass chain, not interfaces: for an ArrayList event the set is
        // {ArrayList, AbstractList, AbstractCollection}, so handlers keyed by an interface never
        // match. An interface or Object itself yields just that type.
        while (!tmp.isEmpty()) {
            Class<?> removed = tmp.remove(0);
            superclasses.add(removed);
            final Class<?> superclass = removed.getSuperclass();
            if (superclass != null && !Object.class.equals(superclass)) {
                tmp.add(superclass);
            }
        }
        return superclasses;
    }

    /**
     * Find the handlers registered for the given event type and requester id. Unless the response code is -1,
     * only the handlers that accept the response code and type are returned.
     *
     * @param eventType     type of the event posted
     * @param responseTypes type of the response, required unless the response code is -1
     * @param requesterId   identifier of the requester the handlers registered with
     * @param responseType  the response code. In case -1 then it is not checked
     * @return a set containing the handlers found or a null set if none was found.
     */
    private Set<EventHandler> findHandlers(Type eventType, Type responseTypes, String requesterId, int responseType) {
        ConcurrentMap<Type, Set<EventHandler>> eventsPerRequester =
            handlersByRequester.get(requesterId);
        if (eventsPerRequester == null) {
            return null;
        }
        Set<EventHandler> foundHandlers = eventsPerRequester.get(eventType);
        if (foundHandlers == null) {
            return null;
        }
        // With -1 the registered set itself is returned, so changes to it change the registry;
        // unregisterHandlers relies on this.
        if (responseType == -1) {
            return foundHandlers;
        }
        if (responseTypes == null) {
            throw new IllegalStateException(
                "Internal RestClient error. We got a NULL UpperBoundType, ensure we are always passing it "
                    + "except on registrations");
        }
        // Otherwise a new filtered set is returned, which may be empty; null means nothing is
        // registered for the requester or type.
        Set<EventHandler> responseHandlers = new CopyOnWriteArraySet<>();
        for (EventHandler handler : foundHandlers) {
            if (handler.accepts(responseType, responseTypes)) {
                responseHandlers.add(handler);
            }
        }
        return responseHandlers;
    }

    /**
     * Post an event to all subscribers, according to it's {@link Type} and requester identifiers.
     *
     * @param event         event to be posted
     * @param eventType     type of the event posted
     * @param requesterId   requester identifier to match the subscribers
     * @param responseCode  the response code. In case -1 then it is not checked
     * @return {@code true} if at least one handler was found, {@code false} instead.
     */
    private boolean postToHandlers(Object event, Type eventType, RequesterId requesterId, int responseCode) {
        boolean found = false;
        // Lookup keys are the classes of the event's hierarchy; the eventType argument only
        // reaches accepts as the response type.
        for (Class<?> typeClass : getCachedSuperclasses(event.getClass())) {
            Set<EventHandler> handlers =
                findHandlers(typeClass, eventType, requesterId.getId(), responseCode);
            if (handlers != null && !handlers.isEmpty()) {
                found = true;

                for (EventHandler handler : handlers) {
                    enqueueEvent(event, handler);
                }
            }
        }
        // Drains even when nothing was queued here. Called from inside a handler it returns at
        // once, and the queued events run after that handler.
        drainQueue();
        // Reports that matching handlers were found, not that any was invoked or succeeded.
        return found;
    }

    /**
     * Registers a subscriber, searching for all event handlers and adding them.
     *
     * @param subscriber    instance to inspect for subscriber handlers.
     * @param requesterType type of the subscriber
     * @return true if at least one subscriber was registered, false instead.
     */
    private boolean registerHandlers(final Object subscriber, final RequesterId requesterType) {
        // Returns false without touching the registry when the subscriber has no handlers.
        final Map<Type, Set<EventHandler>> foundHandlers = handlerFinder.findAllHandlers(subscriber);
        if (foundHandlers.isEmpty()) {
            return false;
        }
        for (Map.Entry<Type, Set<EventHandler>> entry : foundHandlers.entrySet()) {
            final Type eventType = entry.getKey();
            ConcurrentMap<Type, Set<EventHandler>> eventsPerRequester =
                handlersByRequester.get(requesterType.getId());
            if (eventsPerRequester == null) {
                // The new map carries this event type's set before it is published, so another
                // thread never sees it without that set.
                eventsPerRequester = new ConcurrentHashMap<>();
                eventsPerRequester.put(eventType, new CopyOnWriteArraySet<EventHandler>());
                // putIfAbsent keeps a single map per requester id when two threads register at
                // once.
                final ConcurrentMap<Type, Set<EventHandler>> existing =
                    handlersByRequester.putIfAbsent(requesterType.getId(), eventsPerRequester);
                if (existing != null) {
                    // We got a race here, another thread did the creation faster
                    // fall back to his map then
                    eventsPerRequester = existing;
                    eventsPerRequester.putIfAbsent(eventType, new CopyOnWriteArraySet<EventHandler>());
                }
            } else if (eventsPerRequester.get(eventType) == null) {
                eventsPerRequester.putIfAbsent(eventType, new CopyOnWriteArraySet<EventHandler>());
            }
            final Set<EventHandler> foundHandlerMethods = foundHandlers.get(eventType);

            // Sets ignore handlers equal to ones already present. Copy-on-write sets let dispatch
            // iterate while other threads register.
            eventsPerRequester.get(eventType).addAll(foundHandlerMethods);
        }
        return true;
    }

    /**
     * Unregisters a subscriber, searching for all event handlers and removing them.
     *
     * @param subscriber    instance to inspect for subscriber handlers.
     * @param requesterType type of the subscriber
     * @throws IllegalArgumentException if any handler of the subscriber is not registered under the given
     *                                  {@link RequesterId}.
     */
    private void unregisterHandlers(final Object subscriber, final RequesterId requesterType) {
        final Map<Type, Set<EventHandler>> subscriberHandlers =
            handlerFinder.findAllHandlers(subscriber);
        for (Map.Entry<Type, Set<EventHandler>> entry : subscriberHandlers.entrySet()) {
            final Type eventType = entry.getKey();
            // -1 skips response filtering and returns the live set, so the removal below changes
            // the registry.
            final Set<EventHandler> currentHandlers =
                findHandlers(eventType, null, requesterType.getId(), -1);
            final Collection<EventHandler> foundHandlers = entry.getValue();
            // Checked per event type: when a later type fails, handlers of earlier types are
            // already released and removed.
            if (currentHandlers == null || !currentHandlers.containsAll(foundHandlers)) {
                throw new IllegalArgumentException(
                    "Missing event handler for an annotated method. Is " + subscriber.getClass()
                        + " with requester id " + requesterType.getId() + " registered?");
            }
            // Releases the registered instances, not the freshly found ones, which are only equal
            // to them.
            for (EventHandler handler : currentHandlers) {
                if (foundHandlers.contains(handler)) {
                    handler.release();
                }
            }
            // Empty sets and requester maps stay in the registry after the last handler is
            // removed.
            currentHandlers.removeAll(foundHandlers);
        }
    }

    /**
     * Invokes the handler with the event, ignoring an {@link InvocationTargetException}.
     *
     * @param event         event to post
     * @param eventHandlers used to post the event though the handler methods
     */
    private void invokeSafely(Object event, EventHandler eventHandlers) {
        // Only InvocationTargetException is swallowed; any other exception leaves drainQueue, and
        // events still queued wait for the next drain.
        try {
            eventHandlers.invoke(event);
        } catch (InvocationTargetException e) {
            // Exceptions thrown by the handler are ignored.
        }
    }

    /**
     * Queues the event as a pair of (event, eventHandler).
     *
     * @param event   event to post
     * @param handler handle this event
     */
    private void enqueueEvent(Object event, EventHandler handler) {
        ConcurrentLinkedQueue<PostedEvent> eventQueue;
        (eventQueue = this.eventQueue.get()).offer(new PostedEvent(event, handler));
    }

    /**
     * Post an event to all subscribers, according to it's {@link Type} and requester identifiers.
     *
     * @param event         event to be posted
     * @param typer         type of the event posted
     * @param identifier   requester identifier to match the subscribers
     * @param requestCode  the response code. In case -1 then it is not checked
     * @return {@code true} if there is at least one subscriber registered, {@code false} instead.
     */
    public static boolean postWithType(Object event, Type typer, RequesterId identifier, int requestCode) {
        return INSTANCE.postToHandlers(event, typer, identifier, requestCode);
    }

    /**
     * Registers the handlers of the subscriber under the empty requester identifier.
     *
     * @param event subscriber object to register.
     * @return {@code true} if at least one handler was registered, {@code false} instead.
     */
    public static boolean post(Object event) {
        return postWith(event, RequesterId.empty());
    }

    /**
     * Receives the subscriber to register. It looks up its handler methods and
     * registers them using the specified requester identifier.
     *
     * @param subscriber   subscriber object to register.
     * @param requesterIds subscriber requester identifier
     * @return {@code true} if at least one handler was registered, {@code false} instead.
     */
    public static boolean postWith(Object subscriber, RequesterId requesterIds) {
        return INSTANCE.registerHandlers(subscriber, requesterIds);
    }

    /**
     * Receives the subscriber to unregister under the empty requester identifier.
     *
     * @param subscriber subscriber object to unregister.
     */
    public static void unregister(Object subscriber) {
        unregisterWith(subscriber, RequesterId.empty());
    }

    /**
     * Receives the subscriber to unregister. It looks up its handler methods and
     * unregisters them based on the specified requester identifier.
     *
     * @param subscriber subscriber object to unregister.
     * @param identifier subscriber requester identifier
     */
    public static void unregisterWith(Object subscriber, RequesterId identifier) {
        INSTANCE.unregisterHandlers(subscriber, identifier);
    }

    /**
     * Thread local that starts with the given value.
     *
     * @param <Variable> type of value to be stored at thread level
     */
    static final class ThreadLocalValue<Variable> extends ThreadLocal<Variable> {

        private final Variable defaultValue;

        ThreadLocalValue(Variable defaultVal) {
            defaultValue = defaultVal;
        }

        @Override
        protected Variable initialValue() {
            // Every thread's first get() returns this same object, not a copy, so a mutable
            // default is shared by all threads.
            return defaultValue;
        }
    }

    /**
     * Wrapper class for an Event and its corresponding {@link EventHandler}
     */
    static final class PostedEvent {

        /**
         * Event to be passed over to the handler.
         */
        final Object event;
        /**
         * Handler used to invoke the passed event.
         */
        final EventHandler handler;

        /**
         * Initializes the event and handler.
         *
         * @param postedEvent   event to be posted
         * @param listenHandler event handler to be invoked
         */
        PostedEvent(Object postedEvent, EventHandler listenHandler) {
            event = postedEvent;
            handler = listenHandler;
        }
    }
}
