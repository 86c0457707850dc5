/*
 * A cache event listener whose seven callbacks all do nothing, shared as a single lazily created
 * instance.
 */
package cache.key;

import com.facebook.cache.common.CacheEventListener;

public class NoOpCacheEventLogger implements CacheEventListener {
    private static NoOpCacheEventLogger instance;
    /**
     * Synchronized so that two threads calling it for the first time at the same moment still get
     * the same instance.
     */
    public static synchronized NoOpCacheEventLogger getInstance() {
        if (instance == null) {
            instance = new NoOpCacheEventLogger();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private NoOpCacheEventLogger() {
    }

    @Override
    public void a(com.facebook.cache.common.a_2 cacheKey) {

    }

    @Override
    public void b(com.facebook.cache.common.a_2 cacheKey) {

    }

    @Override
    public void c(com.facebook.cache.common.a_2 cacheKey) {

    }

    @Override
    public void d(com.facebook.cache.common.a_2 cacheKey) {

    }

    @Override
    public void e(com.facebook.cache.common.a_2 cacheKey) {

    }

    @Override
    public void f(com.facebook.cache.common.a_2 cacheKey) {

    }

    @Override
    public void g(com.facebook.cache.common.a_2 cacheKey) {

    }
}
