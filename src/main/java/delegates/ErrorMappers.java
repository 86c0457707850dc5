/*
 * Wraps any object in a new WeakReferenceDelegate through a generic factory.
 */
package delegates;

public final class ErrorMappers {

    public static <T> WeakReferenceDelegate<T> of(T object) {
        return new WeakReferenceDelegate<>(object);
    }
}
