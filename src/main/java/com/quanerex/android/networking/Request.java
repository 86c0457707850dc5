/*
 * Executes one built HTTP call on whichever thread invokes call(). The steps run in a fixed order:
 * the optional authenticator first, then the Retry-After cache lookup, and only on a cache miss
 * the HttpClient with logging around it. Whichever response results, it must carry a 2xx status or
 * the call fails. Outcomes reach an optional RequestListener before they are returned or thrown.
 * The cancelled flag and the URL are the only mutable state apart from the listener.
 */
package com.quanerex.android.networking;

import com.quanerex.android.networking.authentication.Authenticator;
import com.quanerex.android.networking.cachedresponse.RetryAfterHandler;
import com.quanerex.android.networking.common.HttpClient;
import com.quanerex.android.networking.exception.RequestException;
import com.quanerex.android.networking.exception.RequestFailure;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One call built from a REST interface method and its arguments. Running it authenticates it when
 * asked, answers from the Retry-After cache when a live entry holds its URL, and otherwise sends
 * it through the HTTP client; a status outside 2xx fails with a RequestFailure.
 */
public class Request implements Callable<Response> {

    /**
     * Success is the half-open range [200, 300): 200 and 204 pass, while 199, 300 and 304 all fail
     * with a RequestFailure.
     */
    private static final int FIRST_SUCCESS_CODE = 200;
    private static final int FIRST_REDIRECT_CODE = 300;

    /**
     * This is the only request field that setUrl can change after construction, so anything run
     * before the cache lookup and the send can redirect the call.
     */
    private URL url;
    private final HttpMethod method;
    private final List<Header> headers;
    private final String body;
    private final List<MultipartBody> parts;
    private final Class<?> responseType;
    private final int identifier;
    private final String proxyKey;
    private final Callback callback;
    private final Authenticator authenticator;
    private final boolean shouldAuthenticate;
    private final PerRequestConfiguration perRequestConfiguration;
    private final HttpClient httpClient;
    /**
     * Volatile so that a cancel() from another thread is seen by any thread reading isCancelled.
     */
    private volatile boolean cancelled;
    /**
     * Optional; while it is null, call() notifies no one and only returns or throws.
     */
    private RequestListener requestListener;

    @SuppressWarnings("checkstyle:ParameterNumber")
    Request(final URL url, final HttpMethod method, final List<Header> headers, final String body,
            final List<MultipartBody> parts, final Class<?> responseType, final int identifier,
            final String proxyKey, final Callback callback, final Authenticator authenticator,
            final boolean shouldAuthenticate, final PerRequestConfiguration perRequestConfiguration,
            final HttpClient httpClient) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.parts = parts;
        this.responseType = responseType;
        this.identifier = identifier;
        this.proxyKey = proxyKey;
        this.callback = callback;
        this.authenticator = authenticator;
        this.shouldAuthenticate = shouldAuthenticate;
        this.perRequestConfiguration = perRequestConfiguration;
        this.httpClient = httpClient;
    }

    /**
     * Callers see only two outcomes: a Response with a 2xx status, or a RequestException. The
     * listener hears about each outcome before it leaves this method.
     */
    @Override
    public Response call() {
        try {
            final Response response = execute();
            if (requestListener != null) {
                requestListener.onSuccess(response, this);
            }
            return response;
        } catch (RuntimeException e) {
            // An existing RequestException, including a subclass such as NoNetworkException,
            // passes through unchanged; anything else is wrapped, so a NullPointerException
            // becomes a RequestException with that NPE as its cause.
            final RequestException error = e instanceof RequestException ? (RequestException) e : new RequestException(e);
            if (requestListener != null) {
                requestListener.onFailure(error, this);
            }
            throw error;
        }
    }

    private Response execute() {
        // RequestBuilder supplies an authenticator only for authenticated methods. An interrupt
        // while authenticating fails the call instead of sending it unauthenticated.
        if (authenticator != null) {
            try {
                authenticator.authenticateRequest(this);
            } catch (InterruptedException e) {
                throw new RequestException(e);
            }
        }
        // Authentication runs first, so any change it makes to this request, such as the URL
        // through setUrl, is already in place for both the cache lookup and the send.
        Response response = RetryAfterHandler.getCachedRequest(this);
        if (response == null) {
            // Only network round trips are logged; an answer served from the cache skips both log
            // calls.
            Logger.logRequest(this);
            response = httpClient.call(this);
            Logger.logResponse(response, this);
        }
        // Cached responses are checked too, so a cached error status still fails the call.
        if (response.getStatusCode() < FIRST_SUCCESS_CODE || response.getStatusCode() >= FIRST_REDIRECT_CODE) {
            throw new RequestException(new RequestFailure(response));
        }
        return response;
    }

    /**
     * Only sets the flag; it neither interrupts a running send nor removes the request from
     * anywhere.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void setRequestListener(final RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(final URL url) {
        this.url = url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    /**
     * Always a String or null here, because the builder either passes String bodies as they are or
     * serializes other bodies to JSON text.
     */
    public Object getBody() {
        return body;
    }

    /**
     * A null body yields an empty array rather than null, so senders can always write the result.
     */
    public byte[] getBodyBytes() {
        return body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
    }

    public List<MultipartBody> getParts() {
        return parts;
    }

    public Class<?> getResponseType() {
        return responseType;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getProxyKey() {
        return proxyKey;
    }

    public Callback getCallback() {
        return callback;
    }

    public boolean shouldAuthenticate() {
        return shouldAuthenticate;
    }

    public PerRequestConfiguration getPerRequestConfiguration() {
        return perRequestConfiguration;
    }

    @Override
    public String toString() {
        // Headers and body are left out, so this text is limited to the method, URL, identifier
        // and proxy key.
        return "Request{" + method + " " + url + ", identifier=" + identifier + ", proxyKey='" + proxyKey + "'}";
    }

    /**
     * Timeouts in milliseconds that replace the client's for one call; Integer.MIN_VALUE keeps
     * the client's.
     */
    public static class PerRequestConfiguration {

        /**
         * Integer.MIN_VALUE is the marker for "not set": connect 5000 with read MIN_VALUE gives
         * hasCustomConnectionTimeout true and hasCustomReadTimeout false.
         */
        private final int customConnectionTimeout;
        private final int customReadTimeout;

        PerRequestConfiguration(final int customConnectionTimeout, final int customReadTimeout) {
            this.customConnectionTimeout = customConnectionTimeout;
            this.customReadTimeout = customReadTimeout;
        }

        public boolean hasCustomConnectionTimeout() {
            return customConnectionTimeout != Integer.MIN_VALUE;
        }

        public int getCustomConnectionTimeout() {
            return customConnectionTimeout;
        }

        public boolean hasCustomReadTimeout() {
            return customReadTimeout != Integer.MIN_VALUE;
        }

        public int getCustomReadTimeout() {
            return customReadTimeout;
        }
    }
}
