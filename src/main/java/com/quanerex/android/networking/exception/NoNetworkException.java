package com.quanerex.android.networking.exception;

/** A request that failed for lack of a network. */
public class NoNetworkException extends RequestException {

    private static final long serialVersionUID = 1L;

    public NoNetworkException(final Throwable cause) {
        super(cause);
    }
}
