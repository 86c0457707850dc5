/*
 * Routes events to handler methods grouped by a string proxy key. register finds a subscriber's
 * annotated methods and stores them per key and event type. post looks up handlers for the event's
 * class and each superclass, filters them by call identifier unless it is -1, and queues them for
 * delivery on the calling thread. The queue and the dispatching flag are per thread, so a post
 * made from inside a handler is appended instead of run reentrantly. An event with no matching
 * handler is kept in a per-key queue of at most five entries until dispatchCachedResponses replays
 * it through post.
 */
package com.quanerex.android.networking.bus;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.commons.logging.Log;
import com.quanerex.android.networking.Request;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Class to handle the dispatching of events to the registered event subscribers
 */
@Deprecated
public class Bus {

  private static final String LOG_TAG = "MercadoLibre Networking";

  /**
   * Capacity of each per-key cache; when a sixth undelivered event arrives, FixedSizeQueue.add
   * drops the oldest one.
   */
  private static final int MAX_CACHED_RESPONSES = 5;

  private static final String BUGSNAG_CUSTOM_TAB_NAME = "EXTRA";
  private static final String BUGSNAG_EXTRA_PROXYKEY = "Proxy key";
  private static final String BUGSNAG_EXTRA_IDENTIFIER = "Identifier";
  private static final String BUGSNAG_EXTRA_REQUEST = "Request";

  /**
   * Maps proxyKey to event class to handlers; the inner sets are CopyOnWriteArraySet, so post can
   * iterate them while register or unregister change them.
   */
  private final ConcurrentHashMap<String, ConcurrentMap<Class<?>, Set<EventHandler>>> handlersByType = new ConcurrentHashMap<String, ConcurrentMap<Class<?>, Set<EventHandler>>>();
  private final ConcurrentMap<String, FixedSizeQueue<CachedResponse>> cachedResponses = new ConcurrentHashMap<String, FixedSizeQueue<CachedResponse>>();

  /**
   * Filled by enqueueEvent and drained by dispatchQueuedEvents on the same thread.
   */
  private final ThreadLocal<ConcurrentLinkedQueue<EventWithHandler>> eventsToDispatch =
          new ThreadLocal<ConcurrentLinkedQueue<EventWithHandler>>() {
            @Override
            protected ConcurrentLinkedQueue<EventWithHandler> initialValue() {
              return new ConcurrentLinkedQueue<EventWithHandler>();
            }
          };

  /**
   * Makes a post issued from inside a handler only enqueue its events, which the outer drain loop
   * then delivers in order.
   */
  private final ThreadLocal<Boolean> isDispatching =
          new ThreadLocal<Boolean>() {
            @Override
            protected Boolean initialValue() {
              return false;
            }
          };

  /**
   * Two threads may compute the same entry at once; both produce the same set, and the later put
   * just replaces the earlier one.
   */
  private final Map<Class<?>, Set<Class<?>>> flattenHierarchyCache = new ConcurrentHashMap<Class<?>, Set<Class<?>>>();

  private final HandlerFinder handlerFinder = HandlerFinder.ANNOTATED;

  public Bus() {

  }

  /**
   * @param klass event class to calculate its hierarchy
   * @return the flattened hierarchy of classes for the given event.
   */
  private Set<Class<?>> getClassesFor(Class<?> klass) {
    // Walks superclasses only: for C extends B extends A the result is {C, B, A}, and interfaces
    // and Object are left out.
    List<Class<?>> parents = new LinkedList<Class<?>>();
    Set<Class<?>> classes = new HashSet<Class<?>>();

    parents.add(klass);

    while (!parents.isEmpty()) {
      Class<?> clazz = parents.remove(0);

      classes.add(clazz);

      Class<?> parent = clazz.getSuperclass();

      if (parent != null && !Object.class.equals(parent)) {
        parents.add(parent);
      }
    }

    return classes;
  }

  private void notifyNullAndLogException(String proxyKey, int identifier, Request request) {

    // The exception is created only to be reported to the crash tracker, with the key, identifier
    // and request attached as metadata; it is never thrown.
    Exception exception = new NullPointerException("Event to post must not be null.");
    Map<String, Object> metadata = new HashMap<String, Object>();

    metadata.put(BUGSNAG_EXTRA_PROXYKEY, proxyKey);
    metadata.put(BUGSNAG_EXTRA_IDENTIFIER, identifier);
    metadata.put(BUGSNAG_EXTRA_REQUEST, request);

    CrashTracker
            .logExceptionWithMetadata(metadata, new TrackableException("Posting a null event in the bus", exception));
  }

  protected void dispatch(Object event, EventHandler wrapper, Request meliRequest) {
    // An InvocationTargetException from the handler call is logged and swallowed; any other
    // exception propagates up through dispatchQueuedEvents and post.
    try {
      wrapper.handleEvent(event, meliRequest);
    } catch (InvocationTargetException e) {
      String message = "Could not dispatch event " + event + " to " + wrapper;
      Log.debugThrowable(LOG_TAG, message, e);
    }
  }

  /**
   * Used to dispatch responses stored on the {@link Bus} cache.
   *
   * @param proxyKey key whose cached responses are dispatched
   */
  public void dispatchCachedResponses(String proxyKey) {
    Log.debug(LOG_TAG, "Current cached response size " + cachedResponses.size());
    if (cachedResponses.get(proxyKey) != null) {
      FixedSizeQueue<CachedResponse> tempCachedResponses = cachedResponses.get(proxyKey);

      // The count is read once before the loop. With 3 cached events that still have no handler,
      // each is polled and re-cached at the tail by post, leaving the same 3 without looping
      // forever.
      int responsesSize = tempCachedResponses.getCurrentSize();
      Log.debug(LOG_TAG, "# Trying to dispatch " + responsesSize + " cached events for proxyKey: " + proxyKey);

      for (int i = 0; i < responsesSize; i++) {
        CachedResponse cachedResponse = tempCachedResponses.poll();

        Log.info(LOG_TAG, "  Dispatching cached response for : " +
                cachedResponse.getEvent().getClass().getSimpleName());

        post(cachedResponse.getEvent(), proxyKey, cachedResponse.getIdentifier(), cachedResponse.getRequest());
      }
    }
  }


  protected void dispatchQueuedEvents() {
    // don't dispatch if we're already dispatching, that would allow reentrancy and out-of-order events.
    // Instead, leave the events to be dispatched by the first call.

    if (isDispatching.get()) {
      return;
    }
    // Reset in the finally block, so a handler that throws does not block later dispatching on
    // this thread; any events still queued wait for the next post on this thread.
    isDispatching.set(true);
    try {
      while (true) {
        EventWithHandler eventWithHandler = eventsToDispatch.get().poll();
        if (eventWithHandler == null) {
          // we must return, dispatch has finished
          return;
        }
        // Skips handlers that unregister invalidated after the event was queued.
        if (eventWithHandler.handler.isValid()) {
          dispatch(eventWithHandler.event, eventWithHandler.handler, eventWithHandler.request);
        }
      }
    } finally {
      isDispatching.set(false);
    }
  }

  /**
   * Called on every post, so the cache avoids repeating the superclass walk for each event of the
   * same class.
   */
  Set<Class<?>> flattenHierarchy(Class<?> concreteClass) {
    Set<Class<?>> classes = flattenHierarchyCache.get(concreteClass);
    if (classes == null) {
      classes = getClassesFor(concreteClass);

      flattenHierarchyCache.put(concreteClass, classes);
    }

    return classes;
  }

  Set<EventHandler> getHandlersForEventType(Class<?> eventType, String proxyKey, int identifier) {

    ConcurrentMap<Class<?>, Set<EventHandler>> handlersPerEventType = handlersByType.get(proxyKey);

    if (null == handlersPerEventType) {
      return null;
    }

    Set<EventHandler> handlersForEvent = handlersPerEventType.get(eventType);

    if (null == handlersForEvent) {
      return null;
    }

    // -1 means no identifier: all handlers for the event apply
    if (identifier == -1) {
      return handlersForEvent;
    }

    // The filtered set is new, so changing it never touches the registry.
    Set<EventHandler> filteredHandlersForEvent = new CopyOnWriteArraySet<EventHandler>();

    for (EventHandler wrapper : handlersForEvent) {
      if (wrapper.appliesForIdentifier(identifier)) {
        filteredHandlersForEvent.add(wrapper);
      }
    }

    return filteredHandlersForEvent;
  }

  /**
   * Posts an event to all handlers registered for the given proxy key and identifier. If no handler matches,
   * the event is cached so it can be dispatched later.
   *
   * @param event        event to post.
   * @param proxyKey     the key the handlers were registered with
   * @param identifier   the identifier of the call
   * @param meliRequest  the request that originated the event
   * @return true if exist at least one handler for the dispatched event.
   */
  public boolean post(Object event, String proxyKey, int identifier, Request meliRequest) {

    boolean dispatched = false;

    if (null == event) {
      notifyNullAndLogException(proxyKey, identifier, meliRequest);
      return false;
    }

    // Every class in the event's hierarchy is checked, so a handler registered for a superclass
    // also receives the event.
    for (Class<?> eventType : flattenHierarchy(event.getClass())) {

      Set<EventHandler> wrappers = getHandlersForEventType(eventType, proxyKey, identifier);

      if (null != wrappers && !wrappers.isEmpty()) {
        dispatched = true;

        for (EventHandler wrapper : wrappers) {
          enqueueEvent(event, wrapper, meliRequest);
        }
      } else {
        Log.debug(LOG_TAG, "No handler for event of type @" + event.getClass().getSimpleName() + " matching " + eventType.getSimpleName());
      }
    }

    // The event is cached only when no class in its hierarchy had a handler, so
    // dispatchCachedResponses can replay it later.
    if (!dispatched) {
      Log.debug(LOG_TAG, "Caching not dispatched event for proxyKey: " + proxyKey + ", class: " + event.getClass().getSimpleName());

      FixedSizeQueue<CachedResponse> tempCachedResponses = cachedResponses.get(proxyKey);

      if (tempCachedResponses == null) {
        tempCachedResponses = new FixedSizeQueue<CachedResponse>(MAX_CACHED_RESPONSES);
        // putIfAbsent keeps a queue that another thread created at the same moment instead of
        // overwriting it and losing its events.
        FixedSizeQueue<CachedResponse> oldCachedResponses = cachedResponses.putIfAbsent(proxyKey, tempCachedResponses);
        if (oldCachedResponses != null) {
          tempCachedResponses = oldCachedResponses;
        }
      }

      tempCachedResponses.add(new CachedResponse(identifier, event, meliRequest));

      cachedResponses.put(proxyKey, tempCachedResponses);
    }

    // Runs even when nothing was enqueued; on a nested call from a handler it returns at once, and
    // the outer loop delivers the new events.
    dispatchQueuedEvents();
    return dispatched;
  }

  /**
   * Registers all handler methods on {@code object} to receive events and handler subscribers. Object must not be null.
   */
  @SuppressWarnings("unchecked")
  @SuppressFBWarnings(value = {"CCI_CONCURRENT_COLLECTION_ISSUES_USE_PUT_IS_RACY", "AT_OPERATION_SEQUENCE_ON_CONCURRENT_ABSTRACTION"},
      justification = "Lets not touch this to much")
  public void register(Object object, String proxyKey) {

    // Handlers are added under this proxy key only, so the same subscriber can be registered under
    // several keys.
    Objects.requireNonNull(object, "Object to register must not be null.");

    Map<Class<?>, Set<EventHandler>> foundHandlersMap = handlerFinder.findAllHandlers(object);

    for (Map.Entry<Class<?>, Set<EventHandler>>
            entry : foundHandlersMap.entrySet()) {
      Class<?> key = entry.getKey();

      ConcurrentMap<Class<?>, Set<EventHandler>>
              eventMethodsMap = handlersByType.get(proxyKey);
      // The branches below make sure a set exists for this event type under the key, using
      // putIfAbsent so that a map or set created concurrently by another thread is kept.
      if (null == eventMethodsMap) {
        eventMethodsMap = new ConcurrentHashMap<Class<?>, Set<EventHandler>>();
        eventMethodsMap.put(key, new CopyOnWriteArraySet<EventHandler>());

        ConcurrentMap<Class<?>, Set<EventHandler>>
                oldEventMethodsMap =
                handlersByType.putIfAbsent(proxyKey, eventMethodsMap);
        if (oldEventMethodsMap != null) {
          eventMethodsMap = oldEventMethodsMap;
          eventMethodsMap.putIfAbsent(key, new CopyOnWriteArraySet<EventHandler>());
        }
      } else if (null == eventMethodsMap.get(key)) {
        eventMethodsMap.putIfAbsent(key, new CopyOnWriteArraySet<EventHandler>());
      }

      Set<EventHandler> foundHandlers = foundHandlersMap.get(key);
      Set<EventHandler> storedHandlers = eventMethodsMap.get(key);

      // The found handlers are merged into the shared set, so handlers already registered for this
      // key and type stay in place.
      storedHandlers.addAll(foundHandlers);
    }
  }

  /**
   * Unregisters all handler methods on a registered {@code object}.
   */
  public void unregister(Object object, String proxyKey) {

    Objects.requireNonNull(object, "Object to unregister must not be null.");
    Map<Class<?>, Set<EventHandler>>
            foundHandlersMap = handlerFinder.findAllHandlers(object);

    for (Map.Entry<Class<?>, Set<EventHandler>> entry : foundHandlersMap.entrySet()) {

      Class<?> eventType = entry.getKey();
      // -1 returns the live registry set, so the removeAll below changes the registry directly.
      Set<EventHandler> foundHandler = getHandlersForEventType(eventType, proxyKey, -1);
      Collection<EventHandler> handlers = entry.getValue();

      // The loop stops at the first event type that is not registered or lacks any of these
      // handlers, leaving every later event type untouched.
      if (null == foundHandler || !foundHandler.containsAll(handlers)) {
        break;
      }

      // Invalidating before removal makes dispatchQueuedEvents skip any copy of these handlers
      // that is already queued.
      for (EventHandler aHandler : foundHandler) {
        if (handlers.contains(aHandler)) {
          aHandler.invalidate();
        }
      }

      foundHandler.removeAll(handlers);
    }
  }

  protected void enqueueEvent(Object event, EventHandler wrapper, Request meliRequest) {
    // Only queues the event; delivery happens in dispatchQueuedEvents, which post calls at its
    // end.
    eventsToDispatch.get().offer(new EventWithHandler(event, wrapper, meliRequest));
  }

  @Override
  public String toString() {
    return "Bus{" +
            "handlersByType=" + handlersByType +
            ", cachedResponses=" + cachedResponses +
            ", eventsToDispatch=" + eventsToDispatch +
            ", isDispatching=" + isDispatching +
            ", handlerFinder=" + handlerFinder +
            ", flattenHierarchyCache=" + flattenHierarchyCache +
            '}';
  }

  /**
   * Simple struct representing an event and its handler.
   */
  static class EventWithHandler {
    final Object event;
    final EventHandler handler;
    final Request request;

    EventWithHandler(Object event, EventHandler handler, Request request) {
      this.event = event;
      this.handler = handler;
      this.request = request;
    }

    @Override
    public String toString() {
      return "EventWithHandler{" +
              "event=" + event +
              ", handler=" + handler +
              ", request=" + request +
              '}';
    }
  }
}
