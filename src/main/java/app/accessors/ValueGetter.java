/*
 * Reads a value of type V from an instance for a property.
 */
package app.accessors;

import app.properties.PropertyArray;

public interface ValueGetter<T, V> {
    V get(T instance, PropertyArray<?> property);
}
