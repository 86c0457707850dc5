/*
 * Concrete weak cache whose lookup key is a mutable LookupKey holding a strong referent and its
 * identity hash. A plain WeakCache cannot probe; ExpungingWeakCache supplies lookup keys and
 * drains the shared stale-key queue before every operation. Lookup keys are either reused per
 * thread or created per call, chosen at construction. By default reuse is on when this class's
 * loader is null, the system loader or that loader's parent.
 */
package app.util.cache;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

public class WeakCache<K, V> extends AbstractWeakCache<K, V, WeakCache.LookupKey<K>> {
    private final boolean useThreadLocal;

    /**
     * One key per thread, reusable because every probe is followed by releaseKey before the same
     * thread probes again.
     */
    private static final ThreadLocal<LookupKey<?>> threadLocalKey =
            new ThreadLocal<LookupKey<?>>() {
                @Override
                protected LookupKey<?> initialValue() {
                    return new LookupKey<>();
                }
            };

    static final class LookupKey<K> {
        private K referent;
        private int hash;

        /**
         * Dropping the referent stops a long-lived thread-local key from keeping a cached object
         * strongly reachable.
         */
        void clear() {
            referent = null;
            hash = 0;
        }

        LookupKey<K> reuse(K key) {
            referent = key;
            hash = System.identityHashCode(key);
            return this;
        }

        @Override
        public boolean equals(Object obj) {
            boolean equals;
            if (obj instanceof LookupKey) {
                equals = ((LookupKey<?>) obj).referent == referent;
            } else {
                // Any argument that is not a LookupKey is cast to WeakKey, so other types throw
                // ClassCastException. A cleared WeakKey returns null and never matches a non-null
                // referent.
                equals = ((WeakKey<?>) obj).get() == referent;
            }

            return equals;
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }

    protected LookupKey<K> getLookupKey(K key) {
        LookupKey<K> lookup;
        if (useThreadLocal) {
            @SuppressWarnings("unchecked")
            LookupKey<K> threadLocal = (LookupKey<K>) threadLocalKey.get();
            lookup = threadLocal;
        } else {
            lookup = new LookupKey<>();
        }
        return lookup.reuse(key);
    }

    /**
     * So on a plain instance get2, getIfPresent and remove3 throw AbstractMethodError, while put
     * and iteration still work.
     */
    @Override
    protected LookupKey<K> toLookupKey(K key) {
        // Plain instances do not support lookups; subclasses supply the key.
        throw new AbstractMethodError();
    }

    protected void releaseKey(LookupKey<K> key) {
        key.clear();
    }

    public WeakCache() {
        this(isPlatformClassLoader(LookupKey.class.getClassLoader()));
    }

    public WeakCache(boolean useThreadLocal) {
        this(useThreadLocal, new ConcurrentHashMap<WeakKey<K>, V>());
    }

    public WeakCache(boolean useThreadLocal, ConcurrentMap<WeakKey<K>, V> map) {
        super(map);
        this.useThreadLocal = useThreadLocal;
    }

    /**
     * Each public operation first expunges cleared keys from every cache, then delegates. Lookups
     * use getLookupKey, so they follow the per-thread or per-call choice.
     */
    public static class ExpungingWeakCache<K, V> extends WeakCache<K, V> {
        @Override
        public V get2(K key, Function<? super K, ? extends V> mappingFunction) {
            AbstractWeakCache.expungeStaleEntries();
            return super.get2(key, mappingFunction);
        }

        @Override
        public V getIfPresent(K key) {
            AbstractWeakCache.expungeStaleEntries();
            return super.getIfPresent(key);
        }

        @Override
        public V put(K key, V value) {
            AbstractWeakCache.expungeStaleEntries();
            return super.put(key, value);
        }

        @Override
        public V remove3(K key) {
            AbstractWeakCache.expungeStaleEntries();
            return super.remove3(key);
        }

        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            AbstractWeakCache.expungeStaleEntries();
            return super.iterator();
        }

        @Override
        protected LookupKey<K> toLookupKey(K key) {
            return super.getLookupKey(key);
        }

        @Override
        protected void releaseKey(LookupKey<K> lookupKey) {
            super.releaseKey(lookupKey);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * A null loader means the bootstrap loader and counts as platform. Any Throwable while asking
     * for the system loader gives false, turning thread-local reuse off.
     */
    private static boolean isPlatformClassLoader(ClassLoader cl) {
        try {
            if (cl != null) {
                return cl == ClassLoader.getSystemClassLoader() || cl == ClassLoader
                        .getSystemClassLoader().getParent();
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
