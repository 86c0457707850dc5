/*
 * Keeps a flow's serializable values by string key in a concurrent map, so the storage itself can
 * be serialized and read from several threads. Every write goes through put, so a null value turns
 * into a removal. replaceAll clears the map before writing, while addAll merges into what is
 * already there.
 */
package com.quanerex.android.flox.engine.storage;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FloxStorage<T extends Serializable> implements Serializable {

    private static final long serialVersionUID = 8164779137214804898L;

    private final Map<String, Serializable> storage = new ConcurrentHashMap<>();

    private void putEntries(final Map<String, T> variables) {
        for (final Map.Entry<String, T> entry : variables.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public void replaceAll(final Map<String, T> variables) {
        storage.clear();
        putEntries(variables);
    }

    public void put(final String key, final Serializable value) {
        // A null value deletes the key, because ConcurrentHashMap throws on null values. A null
        // key still throws.
        if (value == null) {
            storage.remove(key);
        } else {
            storage.put(key, value);
        }
    }

    public void addAll(final Map<String, T> values) {
        putEntries(values);
    }

    @SuppressWarnings("unchecked")
    public Serializable get(final String key) {
        return getAs(key, (Class<T>) (Class) Serializable.class);
    }

    public T getAs(final String key, final Class<T> tClass) {
        // A missing key gives null. A stored value that is not a tClass throws ClassCastException.
        return tClass.cast(storage.get(key));
    }

    public Map<String, Serializable> getAll() {
        // Returns the backing map itself, so callers see later changes and can also make their
        // own.
        return storage;
    }
}
