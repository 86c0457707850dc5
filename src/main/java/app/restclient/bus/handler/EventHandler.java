/*
 * Wraps one subscriber method annotated with HandlesAsyncCall for the event bus. findAll builds a
 * map from each method's parameter class to its handlers, accepts filters an event by request code
 * and response type, and invoke calls the method reflectively. release clears a volatile flag that
 * isValid reads, so the change is seen across threads.
 */
package app.restclient.bus.handler;

import com.quanerex.android.networking.bus.annotation.HandlesAsyncCall;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * One @HandlesAsyncCall method, of one argument, of a registered object. It takes the events of
 * its argument's class whose request identifier it lists (any, when it lists none) and, for a
 * parameterized argument such as Response&lt;Foo&gt;, whose response type is Foo.
 */
public final class EventHandler {

    private final Object target;
    private final Method method;
    private volatile boolean valid = true;

    private EventHandler(final Object target, final Method method) {
        this.target = target;
        this.method = method;
        method.setAccessible(true);
    }

    static Map<Type, Set<EventHandler>> findAll(final Object subscriber) {
        final Map<Type, Set<EventHandler>> handlers = new HashMap<>();
        // Climbs through superclasses and stops before Object, so private annotated methods of
        // parent classes are found too; methods with zero or several parameters are skipped.
        for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (final Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(HandlesAsyncCall.class) && method.getParameterTypes().length == 1) {
                    final Class<?> eventType = method.getParameterTypes()[0];
                    if (!handlers.containsKey(eventType)) {
                        handlers.put(eventType, new HashSet<EventHandler>());
                    }
                    handlers.get(eventType).add(new EventHandler(subscriber, method));
                }
            }
        }
        return handlers;
    }

    public boolean isValid() {
        return valid;
    }

    public void release() {
        valid = false;
    }

    public boolean accepts(final int requestCode, final Type responseType) {
        // For example, value {3, 7} with requestCode 7 sets identified, and an empty value accepts
        // every code. For a parameter of type Response<Foo>, the first type argument must equal
        // responseType; a plain class parameter skips that check.
        final int[] identifiers = method.getAnnotation(HandlesAsyncCall.class).value();
        boolean identified = identifiers.length == 0;
        for (final int identifier : identifiers) {
            identified |= identifier == requestCode;
        }
        final Type parameter = method.getGenericParameterTypes()[0];
        return identified && (!(parameter instanceof ParameterizedType)
                || ((ParameterizedType) parameter).getActualTypeArguments()[0].equals(responseType));
    }

    public void invoke(final Object event) throws InvocationTargetException {
        try {
            // Access checks were switched off in the constructor, so an IllegalAccessException is
            // turned into an AssertionError. An exception thrown by the handler itself arrives
            // wrapped in InvocationTargetException.
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(final Object other) {
        // Targets are compared by identity, not by equals, which matches the use of
        // identityHashCode in hashCode.
        return other instanceof EventHandler && ((EventHandler) other).target == target
                && ((EventHandler) other).method.equals(method);
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(target), method);
    }
}
