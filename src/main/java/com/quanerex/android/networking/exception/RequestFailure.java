package com.quanerex.android.networking.exception;

import com.quanerex.android.networking.Response;

/**
 * A response with an error status, kept for the error's details.
 */
public class RequestFailure extends Exception {

    private static final long serialVersionUID = 1L;

    private final transient Response response;

    public RequestFailure(final Response response) {
        super("HTTP " + response.getStatusCode());
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
