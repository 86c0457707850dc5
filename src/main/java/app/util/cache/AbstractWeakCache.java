/*
 * Identity-keyed cache whose keys are held weakly. Entries sit in a ConcurrentMap under WeakKey
 * wrappers that compare referents by identity and keep the referent's identity hash. Probes go
 * through a subclass-supplied lookup key L that must hash and compare like a WeakKey, so lookups
 * need no new weak reference, and releaseKey follows every probe. Cleared keys land on one static
 * queue shared by all caches; expungeStaleEntries drains it into the right maps. Iteration skips
 * cleared keys.
 */
package app.util.cache;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

abstract class AbstractWeakCache<K, V, L> implements Iterable<Map.Entry<K, V>> {
    final ConcurrentMap<WeakKey<K>, V> map;
    /**
     * Kept weak so a cleared WeakKey waiting on the shared queue does not keep a discarded cache's
     * map reachable.
     */
    private final WeakReference<ConcurrentMap<WeakKey<K>, ?>> mapRef;
    /**
     * Static, so one drain call cleans entries of every cache instance, whatever its type
     * parameters.
     */
    private static final ReferenceQueue<Object> referenceQueue =
            new ReferenceQueue<Object>();

    protected AbstractWeakCache(ConcurrentMap<WeakKey<K>, V> map) {
        this.map = map;
        this.mapRef = new WeakReference<>(map);
    }

    /**
     * The result must equal a WeakKey whose referent is the same object and must share its
     * identity hash, or map probes miss.
     */
    protected abstract L toLookupKey(K key);

    protected abstract void releaseKey(L key);

    /**
     * The hash is fixed at construction, so it stays stable after the referent is cleared and the
     * map can still locate the stale entry to remove it.
     */
    static final class WeakKey<K> extends WeakReference<K> {
        private final int hash;

        private final WeakReference<ConcurrentMap<WeakKey<K>, ?>> cacheRef;

        WeakKey(K k, WeakReference<ConcurrentMap<WeakKey<K>, ?>> cacheRef) {
            super(k, referenceQueue);
            hash = System.identityHashCode(k);
            this.cacheRef = cacheRef;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof WeakKey) {
                return ((WeakKey<?>) obj).get() == get();
            } else {
                // A non-WeakKey argument such as a lookup key is asked to compare itself, so the
                // match works whichever side the map calls equals on.
                return obj.equals(this);
            }
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public String toString() {
            return String.valueOf(get());
        }
    }

    /**
     * Each cleared key is removed from the map it was created for, found through the hash it kept.
     */
    public static void expungeStaleEntries() {
        for (WeakKey<?> weakKey; (weakKey = (WeakKey<?>) referenceQueue.poll()) != null;) {
            removeStaleEntry(weakKey);
        }
    }

    private static void removeStaleEntry(WeakKey<?> weakKey) {
        // Null when that cache's map has already been collected; there is then nothing to remove.
        ConcurrentMap<? extends WeakKey<?>, ?> map = weakKey.cacheRef.get();

        if (map != null) {
            map.remove(weakKey);
        }
    }

    /**
     * Holds the key strongly for the entry's lifetime, so getKey stays non-null. setValue rejects
     * null and writes through to the backing entry.
     */
    private class WeakEntry implements Map.Entry<K, V> {
        private final K key;
        final Map.Entry<WeakKey<K>, V> entry;

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return entry.getValue();
        }

        @Override
        public V setValue(V value) {
            Objects.requireNonNull(value);
            return entry.setValue(value);
        }

        private WeakEntry(K key, Map.Entry<WeakKey<K>, V> entry) {
            this.key = key;
            this.entry = entry;
        }
    }

    private class WeakEntryIterator implements Iterator<Map.Entry<K, V>> {
        private final Iterator<Map.Entry<WeakKey<K>, V>> backing;
        private Map.Entry<WeakKey<K>, V> nextEntry;
        private K nextKey;

        /**
         * Pre-fetches the next live entry and holds its key strongly, so an entry found by hasNext
         * cannot be lost to collection before next returns it. Cleared entries are skipped but not
         * removed.
         */
        private void advance() {
            while (backing.hasNext()) {
                nextEntry = backing.next();
                nextKey = nextEntry.getKey().get();
                if (nextKey != null) {
                    return;
                }
            }
            nextEntry = null;
            nextKey = null;
        }

        @Override
        public boolean hasNext() {
            return nextKey != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            K key = nextKey;
            if (key == null) {
                throw new NoSuchElementException();
            }
            try {
                return new WeakEntry(key, nextEntry);
            } finally {
                // The finally block advances only after the current entry has been built from the
                // fields it is about to overwrite.
                advance();
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        private WeakEntryIterator(Iterator<Map.Entry<WeakKey<K>, V>> backing) {
            this.backing = backing;
            advance();
        }
    }

    public V get2(K key, Function<? super K, ? extends V> mappingFunction) {
        if (key == null || mappingFunction == null) {
            // Throwing null raises NullPointerException.
            throw null;
        }

        L lookupKey = toLookupKey(key);

        V value;
        try {
            // releaseKey runs even if the map throws, so a reused lookup key never keeps its
            // referent.
            value = map.get(lookupKey);
        } finally {
            releaseKey(lookupKey);
        }

        if (value == null) {
            // Another thread may store a value between the probe and this call; computeIfAbsent
            // then returns that value without running the function. If the function returns null,
            // nothing is stored and null is returned.
            value = map.computeIfAbsent(
                    new WeakKey<>(key, mapRef),
                    weakKey -> (V) computeValue(mappingFunction, key, weakKey));
        }

        return value;
    }

    public V getIfPresent(K key) {
        Objects.requireNonNull(key);

        L lookupKey = toLookupKey(key);
        try {
            return map.get(lookupKey);
        } finally {
            releaseKey(lookupKey);
        }
    }

    public V put(K key, V value) {
        if (key == null || value == null) {
            throw null;
        }

        // A new WeakKey is made on each call; an entry for the same key object matches it, and its
        // previous value is returned.
        return map.put(new WeakKey<>(key, mapRef), value);
    }

    public V remove3(K key) {
        Objects.requireNonNull(key);

        L lookupKey = toLookupKey(key);
        try {
            return map.remove(lookupKey);
        } finally {
            releaseKey(lookupKey);
        }
    }

    private static Object computeValue(Function mappingFunction, Object key, WeakKey weakKey) {
        return mappingFunction.apply(key);
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return new WeakEntryIterator(map.entrySet().iterator());
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
