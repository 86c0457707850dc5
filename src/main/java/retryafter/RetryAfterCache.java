package retryafter;

import app.singleton.RestClientFactory;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Stores the responses with the Retry-After header to avoid using connectivity.
 */
final class RetryAfterCache {

    /**
     * 5 * 10 * 1024 = 51200 bytes, checked against the summed content lengths of all entries.
     */
    private static final int SIZE_LIMIT = 5 * 10 * 1024; // 50KB

    private static final int ENTRIES_LIMIT = 50;

    /**
     * Static, so every RetryAfterCache instance, and therefore every interceptor from create(),
     * shares these entries.
     */
    private static final ConcurrentHashMap<String, CachedResponse> cache = new ConcurrentHashMap<String, CachedResponse>();

    RetryAfterCache() {
    }

    /**
     * Parses the response's header retry-after.
     *
     * @param   response The original response received by the Interceptor.
     * @return  The retry-after value in seconds or -1 if not found or not parseable.
     */
    private int parseRetryAfter(final Response response) {
        String headerValue = response.header("Retry-After");
        // A 504 always uses the configured default and ignores any Retry-After header. If that
        // default is null, the result is -1.
        if (HttpURLConnection.HTTP_GATEWAY_TIMEOUT == response.code()) { // 504 --> gateway timeout
            headerValue = RestClientFactory.getRetryAfterDefault();
        }
        // A 429 without a header falls back to 15 seconds. This runs after the 504 check, so it
        // only fills a missing value.
        if (429 == response.code() && headerValue == null) { // 429 --> too many requests
            headerValue = "15";
        }

        if (null == headerValue) {
            return -1;
        }

        try {
            // Only whole seconds are accepted. Any other header form is logged and treated as -1,
            // so the response is not cached.
            return Integer.parseInt(headerValue);
        } catch (NumberFormatException e) {

            CrashTracker.logExceptionWithContext("headerValue", headerValue,
                    new TrackableException("Could not parse retry-after configuration, the request will not be retried"));

            return -1;
        }
    }

    /**
     * Verify if the cache exceeds its entries or size limit.
     *
     * @return True if the cache is full, false otherwise.
     */
    private boolean exceedsLimits() {
        // Strictly greater than the limit, so eviction starts at 51 entries.
        if (cache.size() > ENTRIES_LIMIT) {

            TrackableException trackableException = new TrackableException("Retry-After cache entries limit was reached");
            CrashTracker.logExceptionWithContext("cacheEntriesLimit", String.valueOf(ENTRIES_LIMIT), trackableException);

            return true;
        }

        int totalSize = 0;

        // Stops summing and returns as soon as the running total passes the limit.
        for (CachedResponse item : cache.values()) {

            totalSize += item.getContentLength();

            if (totalSize > SIZE_LIMIT) {

                final TrackableException trackableException = new TrackableException("Retry-After cache size limit was reached");
                CrashTracker.logExceptionWithContext("cacheSizeLimit", String.valueOf(SIZE_LIMIT), trackableException);

                return true;
            }
        }

        return false;
    }

    /**
     * True when the status code is 429 (Too many requests), 503 (Service unavailable)
     * or 504 (Gateway Timeout), false otherwise.
     *
     * @param   response The original response received by the Interceptor.
     * @return  True or false.
     */
    private boolean isRetryableStatus(final Response response) {
        return 429 == response.code() ||
                HttpURLConnection.HTTP_GATEWAY_TIMEOUT == response.code() ||
                HttpURLConnection.HTTP_UNAVAILABLE == response.code();
    }

    /**
     * Deletes entries with shorter expiration date to meet the size and quantity criteria.
     */
    private void evictExcessEntries() {

        // Works on a copy, so removing from the map does not disturb this iteration.
        final LinkedList<Map.Entry<String, CachedResponse>> cacheEntries = new LinkedList<Map.Entry<String, CachedResponse>>(cache.entrySet());
        int size = cacheEntries.size();
        long totalSize = 0;
        for (Map.Entry<String, CachedResponse> entry : cacheEntries) {
            totalSize += entry.getValue().getContentLength();
        }

        // Ascending by expiry, so the entries that expire soonest are removed first.
        Collections.sort(cacheEntries, (o1, o2) -> compareEntries(o1, o2));

        // At least one entry is always removed. With 51 entries one is removed and the loop stops
        // at 50. With 10 entries over the size limit, entries are removed until the size fits.
        for (Map.Entry<String, CachedResponse> entry : cacheEntries) {
            size--;
            totalSize -= entry.getValue().getContentLength();
            cache.remove(entry.getKey());
            // removes entries until the entries and size limits are met
            if (size <= ENTRIES_LIMIT && totalSize <= SIZE_LIMIT) {
                break;
            }
        }
    }

    /**
     * Returns the cached response.
     *
     * @param   request The intercepted request.
     * @return  The cached response or null.
     */
    public Response getCachedResponse(final Request request) {

        // Only GET requests are answered from the cache.
        if (!"GET".equals(request.method())) {
            return null;
        }

        final String requestCacheKey = cacheKey(request);
        Response retryAfterResponse = null;

        final CachedResponse cachedResponse = cache.get(requestCacheKey);

        if (null != cachedResponse) {

            // Expired entries are removed only when their URL is looked up again or when they are
            // evicted.
            if (cachedResponse.isExpired()) {
                cache.remove(requestCacheKey);
            } else {
                retryAfterResponse = cachedResponse.toResponse();
            }
        }

        return retryAfterResponse;
    }

    /**
     * Cached the intercepted response and returns a copy to be used in the interceptor chain.
     *
     * @param   request The intercepted request.
     * @param   response The intercepted response.
     * @return  The cached/copied response.
     */
    public Response cacheResponse(final Request request, final Response response) throws IOException {

        final int retryAfter = parseRetryAfter(response);
        final String cacheKey = cacheKey(request);
        final CachedResponse cachedResponse = new CachedResponse(response, retryAfter);

        // Replaces any earlier entry for the same URL. The new entry counts towards the limits and
        // can be evicted itself if it expires first.
        cache.put(cacheKey, cachedResponse);
        if (exceedsLimits()) {
            evictExcessEntries();
        }

        // The original body was consumed while caching, so callers must use this copy.
        return cachedResponse.toResponse();
    }

    /**
     * The response should be cached when:
     * - It is a GET request.
     * - The response status code is Too Many Requests (429), Gateway Timeout (504) or Service Unavailable (503).
     * - A valid retry-after value can be resolved for the response.
     *
     * @param   request The intercepted request.
     * @param   response The intercepted response.
     * @return  True or false.
     */
    public boolean shouldCache(final Request request, final Response response) {
        // When this returns true, the parse in cacheResponse gives the same non-negative value.
        return "GET".equals(request.method()) && isRetryableStatus(response) && -1 != parseRetryAfter(response);
    }

    private String cacheKey(final Request request) {
        // Keyed by the full URL including the query. Headers and method are not part of the key.
        return request.url().toString();
    }

    private static int compareEntries(final Map.Entry<String, CachedResponse> c1, final Map.Entry<String, CachedResponse> c2) {
        return c1.getValue().compareExpiry(c2.getValue());
    }
}
