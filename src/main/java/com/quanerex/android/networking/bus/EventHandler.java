/*
 * Wraps one handler method together with the object it belongs to, and delivers bus events to it
 * by reflection. appliesForIdentifier decides whether a request's identifier concerns this
 * handler, and handleEvent calls the method. Equality is based on the object's identity plus the
 * Method, so a handler built again for the same registration matches the stored one.
 */
package com.quanerex.android.networking.bus;

import com.quanerex.android.networking.Request;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * One @HandlesAsyncCall method of one registered object. Two handlers are equal when they wrap the
 * same method of the same object, so unregistering finds them again.
 */
class EventHandler {

    private final Object target;
    private final AnnotatedHandlerFinder.IdentifiedMethods identifiedMethods;
    /**
     * Starts true and only invalidate() clears it; this class never sets it back to true.
     */
    private boolean valid = true;

    EventHandler(final Object target, final AnnotatedHandlerFinder.IdentifiedMethods identifiedMethods) {
        this.target = target;
        this.identifiedMethods = identifiedMethods;
        // Set once here, so that private or package-private handler methods can be called.
        identifiedMethods.getMethod().setAccessible(true);
    }

    boolean isValid() {
        return valid;
    }

    void invalidate() {
        valid = false;
    }

    /**
     * True when the method names no identifiers, or names this one.
     */
    boolean appliesForIdentifier(final int identifier) {
        // With identifiers {3, 5}, identifier 5 applies and 4 does not; an empty array applies to
        // every identifier.
        final int[] identifiers = identifiedMethods.getIdentifiers();
        if (identifiers.length == 0) {
            return true;
        }
        for (final int each : identifiers) {
            if (each == identifier) {
                return true;
            }
        }
        return false;
    }

    void handleEvent(final Object event, final Request request) throws InvocationTargetException {
        final Method method = identifiedMethods.getMethod();
        try {
            // A two-parameter handler also receives the Request that produced the event; any other
            // handler gets only the event. An exception thrown inside a handler arrives as an
            // InvocationTargetException.
            if (method.getParameterTypes().length == 2) {
                method.invoke(target, event, request);
            } else {
                method.invoke(target, event);
            }
        } catch (IllegalAccessException e) {
            // Cannot happen after setAccessible(true), so it is treated as an internal error
            // rather than a checked failure.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof EventHandler)) {
            return false;
        }
        final EventHandler handler = (EventHandler) other;
        // Compares the target with == rather than equals, so two equal but distinct listener
        // objects keep separate handlers.
        return target == handler.target && identifiedMethods.getMethod().equals(handler.identifiedMethods.getMethod());
    }

    @Override
    public int hashCode() {
        // Uses identityHashCode to stay consistent with the == test in equals.
        return Objects.hash(System.identityHashCode(target), identifiedMethods.getMethod());
    }

    @Override
    public String toString() {
        return "EventHandler{" + identifiedMethods.getMethod() + "}";
    }
}
