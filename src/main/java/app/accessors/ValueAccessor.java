/*
 * Adds writing to the getter: set stores a value on an instance for a property.
 */
package app.accessors;

import app.properties.PropertyArray;

public interface ValueAccessor<T, V> extends ValueGetter<T, V> {
    @Override
    V get(T instance, PropertyArray<?> property);

    void set(T instance, PropertyArray<?> property, V value);
}
