/*
 * Unchecked exception that carries the OkHttp request that failed, together with either the cause
 * thrown while sending it or the response received for it.
 */
package com.quanerex.android.restclient.adapter.bus.entity;

import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("checkstyle:ForbiddenSerializableCheck")
public final class RequestException extends RuntimeException {

    private static final long serialVersionUID = 4648655765038309961L;

    private final Request request;
    private final Response response;

    public RequestException(final Request request, final Throwable throwable) {
        this(request, null, throwable);
    }

    /**
     * Takes the request from the response itself, so the two always match, and leaves the cause
     * null.
     */
    public RequestException(
        final Response response) {
        this(response.request(), response, null);
    }

    private RequestException(
        final Request request,
        final Response response,
        final Throwable cause) {
        super(cause);
        this.request = request;
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
