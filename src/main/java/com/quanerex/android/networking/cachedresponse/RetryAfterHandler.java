package com.quanerex.android.networking.cachedresponse;

import com.quanerex.android.networking.Header;
import com.quanerex.android.networking.HttpMethod;
import com.quanerex.android.networking.Request;
import com.quanerex.android.networking.Response;
import com.quanerex.android.networking.exception.RequestException;
import com.quanerex.android.networking.exception.RequestFailure;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import legacy.EventBusFacade;

/**
 * Static abstraction to handle the {@link Response} of the {@link Request} coming with
 * {@code 429} (Too Many Requests) and {@code 503} (Service Unavailable) with the header
 * {@code Retry-After}. It will not cache anything that is not a {@link HttpMethod#GET} {@link
 * Request}.
 */
@SuppressWarnings("deprecation")
@SuppressFBWarnings(
    value = "FCCD_FIND_CLASS_CIRCULAR_DEPENDENCY",
    justification = "The circular dependency is given with the" +
        " {@link Request}")
@Deprecated
public final class RetryAfterHandler {

    // Constants
    static final String RETRY_AFTER_HEADER = "Retry-After";

    /**
     * Retry after status code considered on the implementation of {@link RetryAfterHandler}
     */
    public static final class RetryAfterStatusCode {

        /**
         * Too Many Requests 429
         */
        public static final int TOO_MANY_REQUESTS_429 = 429;

        /**
         * Service Unavailable 503
         */
        public static final int SERVICE_UNAVAILABLE_503 = 503;
    }

    // Cache control static variables and functions
    private static ConcurrentHashMap<String, RetryAfterResponse>
        cachedRetryAfterResponses = new ConcurrentHashMap<>();
    /**
     * Sum of content lengths added by saveResponse, minus those removed on expiry, replacement or
     * trim. Reset to 0 only by clear().
     */
    private static int cacheSize;
    /**
     * 0, the default, disables trimming. setCacheSizeLimit rejects negatives, so this is never
     * below 0.
     */
    private static int cacheSizeLimit;

    /**
     * Constructor is private, all functionality is static
     */
    private RetryAfterHandler() {

    }

    /**
     * Clears the actual cache
     */
    public static synchronized void clear() {
        cachedRetryAfterResponses.clear();
        cacheSize = 0;
    }

    /**
     * Check if the {@link Request} has a cached {@link Response}
     *
     * @param request as the {@link Request} to check for if it has a {@link Response} that should
     * be taken from the cache
     * @return a {@link Response} if the {@link Request} has a {@link Response} that should have to
     * be taken from the cache or {@code null} if not
     */
    @SuppressFBWarnings(
        value = "NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE",
        justification = "The null check is done before" +
            "invokation")
    public static synchronized Response getCachedRequest(final Request request) {
        // Only GET responses are ever stored, so other methods skip the lookup. The key itself
        // does not include the method.
        if (HttpMethod.GET != request.getMethod()) {
            return null;
        }

        Response response = null;
        final String key = getRequestCacheKey(request);
        RetryAfterResponse retryAfterResponse = cachedRetryAfterResponses.get(key);
        if (retryAfterResponse != null) {
            // Expired entries are dropped lazily here, on lookup, and their size is given back. An
            // expired entry is reported as a miss.
            if (retryAfterResponse.isExpired()) {
                cachedRetryAfterResponses.remove(key);
                cacheSize -= retryAfterResponse.getResponseSize();
            } else {
                response = retryAfterResponse.getResponse();
            }
        }

        return response;
    }

    static String getRequestCacheKey(final Request request) {
        // The URL's string form is the whole key. Headers and body play no part, so requests to
        // the same URL share one entry.
        return request.getUrl().toString();
    }

    static boolean hasHeader(final Response response) {
        for (final Header header : response.getHeaders()) {
            // Header names compare case-insensitively, as HTTP header names do.
            if (RETRY_AFTER_HEADER.equalsIgnoreCase(header.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the size of the actual cache
     *
     * @return the size of the actual cache
     */
    public static int getCacheSize() {
        return cacheSize;
    }

    /**
     * The actual limit for the size of the cache
     *
     * @return the actual limit for the size of the cache
     */
    public static int getCacheSizeLimit() {
        return cacheSizeLimit;
    }

    static boolean isValidStatusCode(final Response response) {
        return RetryAfterStatusCode.TOO_MANY_REQUESTS_429 == response.getStatusCode() ||
            RetryAfterStatusCode.SERVICE_UNAVAILABLE_503 == response.getStatusCode();
    }

    /**
     * Removes the first Retry-After header from the response's own list, so the cached Response is
     * handed out without it. Later duplicates stay.
     */
    static synchronized Header popHeader(final Response response) {
        final List<Header> headers = response.getHeaders();
        for (int i = 0; i < headers.size(); i++) {
            if (RETRY_AFTER_HEADER.equalsIgnoreCase(headers.get(i).getName())) {
                return headers.remove(i);
            }
        }
        return null;
    }

    /**
     * Save the {@link Response} that is represented on the {@link RequestException} if available.
     *
     * @param request          the {@link Request} that is saved, it needs to be a {@link
     *                         HttpMethod#GET}
     * @param requestException the {@link RequestException} to extract the {@link Response} to save
     */
    public static void saveResponse(final Request request,
        final RequestException requestException) {
        // Only failures whose cause is a RequestFailure carry a Response to save. Any other cause
        // is ignored.
        if (requestException.getCause() instanceof RequestFailure) {
            saveResponse(request,
                ((RequestFailure) requestException.getCause()).getResponse());
        }
    }

    /**
     * Saves the {@link Response} on the cache, this can be done if and only if the {@link Request}
     * is a {@link HttpMethod#GET} {@link Request}, the code of the {@link Response} is of type
     * {@code 429} or {@code 503} and the Header "{@code Retry-After}" is present. The header is
     * removed from the {@link Response} before saving it.
     *
     * @param request  the {@link Request} that is saved
     * @param response the {@link Response} that is saved if is a valid {@link Response}
     */
    public static synchronized void saveResponse(final Request request, final
    Response response) {
        if (!shouldSaveResponse(request, response)) {
            return;
        }

        // Non-null here because shouldSaveResponse just found the header. The header is gone from
        // the response even if its value fails to parse below.
        final Header retryAfterHeader = popHeader(response);

        try {
            final String key = getRequestCacheKey(request);
            // Only the delta-seconds form is accepted. An HTTP-date value throws
            // NumberFormatException and nothing is cached. Example: "120" keeps the response for
            // two minutes.
            final RetryAfterResponse retryAfterResponse = new RetryAfterResponse(response,
                Integer.valueOf(retryAfterHeader.getValue()));
            final RetryAfterResponse previousResponse =
                cachedRetryAfterResponses.put(key, retryAfterResponse);
            if (previousResponse != null) {
                cacheSize -= previousResponse.getResponseSize();
            }

            // Trimming runs after the insert, so the new entry itself can be evicted if it expires
            // soonest.
            cacheSize += retryAfterResponse.getResponseSize();
            trimCache();
        } catch (final NumberFormatException ignored) {
            // If the header is not a valid number, just ignore it
        }
    }

    /**
     * Check if the {@link RequestException} represented {@link Response} from a {@link
     * RequestFailure} of the {@link RequestException} will be saved
     *
     * @param request          the {@link Request} that will be saved, it needs to be a
     *                         {@link HttpMethod#GET}
     * @param requestException the {@link RequestException} that is going to be saved
     * @return true if the cause of the {@link RequestException} is a {@link RequestFailure} and the
     * {@link Response} is going to be saved
     */
    public static boolean shouldSaveResponse(final Request request,
        final RequestException requestException) {
        return requestException.getCause() instanceof RequestFailure
            && shouldSaveResponse(request, ((RequestFailure) requestException.getCause())
            .getResponse());
    }

    /**
     * Check if the given {@link Response} will be saved directly
     *
     * @param request  the {@link Request} that is saved, it needs to be a {@link
     *                 HttpMethod#GET}
     * @param response the {@link Response} to handle on the {@link RetryAfterHandler}
     * @return true if the {@link Request} and the {@link Response} should have to be saved
     */
    public static boolean shouldSaveResponse(final Request request,
        final Response response) {
        // All three must hold: GET, status 429 or 503, and a Retry-After header with any value.
        // The value is parsed only when saving.
        return HttpMethod.GET == request.getMethod()
            && isValidStatusCode(response)
            && hasHeader(response);
    }

    /**
     * Set the maximum cache size limit, negative values are ignored
     *
     * @param cacheSizeLimit the maximum cache size limit
     */
    public static synchronized void setCacheSizeLimit(int cacheSizeLimit) {
        if (cacheSizeLimit < 0) {
            return;
        }
        // Lowering the limit trims at once. 0 turns trimming off.
        RetryAfterHandler.cacheSizeLimit = cacheSizeLimit;

        trimCache();
    }

    /**
     * Removes the responses that expire first until the cache fits in its limit. A limit of
     * {@code 0} means no limit.
     */
    static synchronized void trimCache() {
        // A limit of 0 means unlimited.
        if (cacheSizeLimit != 0 && cacheSize > cacheSizeLimit) {
            // Posted once per trim that finds the cache over its limit, before anything is
            // evicted.
            EventBusFacade.defaultInstance()
                .post(new RetryAfterCacheLimitReachedEvent(cacheSizeLimit));

            // Works on a copy of the entries, so removing from the map while iterating is allowed.
            List<Map.Entry<String, RetryAfterResponse>> list =
                new LinkedList<>(cachedRetryAfterResponses.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, RetryAfterResponse>>() {

                @Override
                public int compare(Map.Entry<String, RetryAfterResponse> entryA, Map.Entry<String,
                    RetryAfterResponse> entryB) {
                    // Ascending expire time, so entries closest to expiry are evicted first.
                    return entryA.getValue().compareByDateTo(entryB.getValue());
                }
            });

            for (Map.Entry<String, RetryAfterResponse> entry : list) {
                cacheSize -= entry.getValue().getResponseSize();
                cachedRetryAfterResponses.remove(entry.getKey());

                // Stops as soon as the size fits. Example: limit 100, entries of 60 (expires in 5
                // s) and 50 (expires in 30 s), size 110. Only the 60 is removed, leaving 50.
                if (cacheSize <= cacheSizeLimit) {
                    break;
                }
            }
        }
    }
}
