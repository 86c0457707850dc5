package com.quanerex.android.networking.cachedresponse;

/**
 * This event will be fired when the cache size limit is reached and some of the cached responses
 * are going to be removed.
 */
@Deprecated
public class RetryAfterCacheLimitReachedEvent {

    /**
     * The limit in effect when trimming started. The event is posted before any entry is evicted,
     * so the cache still exceeds this limit at that moment.
     */
    private final int cacheSizeLimit;

    /**
     * {@link RetryAfterCacheLimitReachedEvent} constructor.
     *
     * @param cacheSizeLimit current cache size limit
     */
    public RetryAfterCacheLimitReachedEvent(int cacheSizeLimit) {
        this.cacheSizeLimit = cacheSizeLimit;
    }

    /**
     * {@link RetryAfterCacheLimitReachedEvent} getter for the cache size limit.
     *
     * @return the cache size limit
     */
    public int getCacheSizeLimit() {
        return cacheSizeLimit;
    }

    @Override
    public String toString() {
        return "RetryAfterCacheLimitReachedEvent{" +
            "cacheSizeLimit=" + cacheSizeLimit +
            '}';
    }
}
