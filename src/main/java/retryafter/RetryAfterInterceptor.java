package retryafter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Intercepts a response and reads the Retry-After header if present.
 * If the header is set, on the first invocation, a CachedResponse
 * will be created temporally in RetryAfterCache to avoid future invocations until
 * the Retry-After time is elapsed.
 */
public final class RetryAfterInterceptor implements Interceptor {

    /**
     * Each interceptor gets its own RetryAfterCache, but the entries live in a static map shared
     * by all of them.
     */
    private final RetryAfterCache cache;

    /**
     * Private; instances come from create().
     */
    private RetryAfterInterceptor() {
        cache = new RetryAfterCache();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        final Request request = chain.request();
        // A live cached entry short-circuits the chain, so no network call happens until it
        // expires.
        final Response retryAfterResponse = cache.getCachedResponse(request);
        if (null != retryAfterResponse) { // cached response --> abort
            return retryAfterResponse;
        }

        final Response response = chain.proceed(request);
        if (cache.shouldCache(request, response)) { // should cache --> true
            // Returns the cached copy, because caching consumes the original response body.
            return cache.cacheResponse(request, response);
        }

        return response;
    }

    public static Interceptor create() {
        return new RetryAfterInterceptor();
    }
}
