package com.quanerex.android.networking.exception;

/** A failed request; its cause tells why (a RequestFailure for an HTTP error status). */
public class RequestException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RequestException(final Throwable cause) {
        super(cause);
    }

    public RequestException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
