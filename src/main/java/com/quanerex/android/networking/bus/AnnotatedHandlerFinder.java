/*
 * Scans a subscriber's class and its superclasses for methods marked with HandlesAsyncCall, checks
 * their parameter lists, and groups them by the event type of their first parameter. The grouping
 * is cached per subscriber class in a static map, so reflection runs once per class.
 * findAllHandlers then wraps each cached method, together with the live subscriber instance, into
 * EventHandler objects. loadAnnotatedMethods walks the class hierarchy and hands each annotated
 * method to loadEachMethod, which validates it and files it.
 */
package com.quanerex.android.networking.bus;

import android.util.Log;

import com.quanerex.android.networking.Request;
import com.quanerex.android.networking.bus.annotation.HandlesAsyncCall;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class uses annotations to find and cache subscriber methods on a bus request (event).
 */
@Deprecated
final class AnnotatedHandlerFinder {
  /**
   * Keyed by subscriber class, then by event type; nothing in this class removes entries, and the
   * plain HashMap has no locking of its own.
   */
  @SuppressFBWarnings(value = "PMB_POSSIBLE_MEMORY_BLOAT", justification = "We dont know how to fix it yet")
  private static final Map<Class<?>, Map<Class<?>, Set<IdentifiedMethods>>>
          SUBSCRIBERS_CACHE = new HashMap<Class<?>, Map<Class<?>, Set<IdentifiedMethods>>>();

  private AnnotatedHandlerFinder() {
    // No instances.
  }

  /**
   * Map keys are event classes and their value a set of {@link EventHandler} objects that can be
   * called for the event on the runtime subscriber instance.
   *
   * @return a Map of the method within the given object passed by parameter that can be called for a possible event.
   */
  /* package */
  static Map<Class<?>, Set<EventHandler>> findAllHandlers(Object subscriber) {
    final Class<?> subscriberClass = subscriber.getClass();

    Map<Class<?>, Set<EventHandler>> handlersInMethod = new HashMap<Class<?>, Set<EventHandler>>();
    Map<Class<?>, Set<IdentifiedMethods>> methods;

    // The first call for a class fills the cache, storing an empty map even when no method is
    // annotated, so the lookup below finds an entry for this class.
    if (!SUBSCRIBERS_CACHE.containsKey(subscriberClass)) {
      loadAnnotatedMethods(subscriberClass);
    }
    methods = SUBSCRIBERS_CACHE.get(subscriberClass);

    if (!methods.isEmpty()) {
      for (Map.Entry<Class<?>, Set<IdentifiedMethods>> e : methods.entrySet()) {
        // A new EventHandler per method binds the cached Method to this subscriber instance, so
        // two subscribers of the same class share cache entries but get separate handlers.
        Set<EventHandler> arHandlerLoc = new HashSet<EventHandler>();
        for (IdentifiedMethods m : e.getValue()) {
          arHandlerLoc.add(new EventHandler(subscriber, m));
        }
        handlersInMethod.put(e.getKey(), arHandlerLoc);
      }
    }

    return handlersInMethod;
  }

  private static void loadAnnotatedMethods(Class<?> subscriberClass) {
    Map<Class<?>, Set<IdentifiedMethods>> subscriberMethods =
            new HashMap<Class<?>, Set<IdentifiedMethods>>();

    // Walks up the superclass chain and stops before Object, so annotated methods in superclasses
    // are collected too, while methods declared on Object are never scanned.
    for (Class<?> nextClass = subscriberClass; !Object.class.equals(nextClass);
         nextClass = nextClass.getSuperclass()) {

      if (nextClass.isInterface()) { // test if is an Interface
        break;
      }

      for (Method method : nextClass.getDeclaredMethods()) {
        // A method whose annotations refer to a class missing at runtime is logged and skipped
        // instead of aborting the whole scan.
        try {
          if (method.isAnnotationPresent(HandlesAsyncCall.class)) {
            loadEachMethod(method, subscriberMethods);
          }
        } catch (NoClassDefFoundError e) {
          Log.e("MercadoLibre Networking", "Error trying to read the method annotations", e);
        }
      }
    }

    SUBSCRIBERS_CACHE.put(subscriberClass, subscriberMethods);
  }

  @SuppressFBWarnings(value = "CLI_CONSTANT_LIST_INDEX", justification = "We can mess the " +
          "implementation of getParameterTypes but we know the positions")
  private static void loadEachMethod(Method method, Map<Class<?>, Set<IdentifiedMethods>>
          subscriberMethods) {
    Class<?>[] parameterTypes = method.getParameterTypes();

    // Accepted shapes are (Event) and (Event, Request); any other parameter count fails
    // registration with IllegalArgumentException.
    if (parameterTypes.length != 1 && parameterTypes.length != 2) {
      throw new IllegalArgumentException(String.format("Method %s has %s annotation but requires %s arguments."
                      + " Methods require either 1 or 2 arguments.", method,
              HandlesAsyncCall.class.getSimpleName(), parameterTypes.length));
    }

    Class<?> eventType = parameterTypes[0];

    if (eventType.isInterface()) {
      throw new IllegalArgumentException(String
              .format("Method %s has %s annotation on %s which is an interface. Subscription must be on a concrete class type."
                      , method, HandlesAsyncCall.class.getSimpleName(), eventType));
    }

    if (parameterTypes.length == 2 && !Request.class.equals(parameterTypes[1])) {
      throw new IllegalArgumentException(
              String.format("Method %s has %s annotation but requires the second argument to be a %s. Found: %s",
                      method,
                      HandlesAsyncCall.class.getSimpleName(), Request.class.getSimpleName(), parameterTypes[1].getSimpleName()));
    }

    // Several methods may handle the same event type, so they share one set under that key.
    Set<IdentifiedMethods> methods = subscriberMethods.get(eventType);

    if (null == methods) {
      methods = new HashSet<IdentifiedMethods>();
      subscriberMethods.put(eventType, methods);
    }

    HandlesAsyncCall handlesAsyncCallAnnotation = method.getAnnotation(HandlesAsyncCall.class);

    // The annotation's int array is the list of call identifiers this method is bound to.
    methods.add(new IdentifiedMethods(method, handlesAsyncCallAnnotation.value()));
  }

  /**
   * Internal use only. Class used to store the annotated subscriber methods with their matching identifiers.
   */
  public static class IdentifiedMethods {
    Method method;
    int[] identifiers;

    IdentifiedMethods(Method method, int[] identifiers) {
      this.method = method;
      // The array is copied here and again in getIdentifiers, so callers cannot change the stored
      // array.
      this.identifiers = Arrays.copyOf(identifiers, identifiers.length);
    }

    @Override
    public String toString() {
      return "IdentifiedMethods{" +
              "method=" + method +
              ", identifiers=" + Arrays.toString(identifiers) +
              '}';
    }

    public int[] getIdentifiers() {
      return Arrays.copyOf(identifiers, identifiers.length);
    }

    public Method getMethod() {
      return method;
    }
  }
}
