package com.quanerex.android.networking.core.exception;

/** A task that is not a Request, given to the networking executor. */
public class InvalidExecutionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InvalidExecutionException(final String message) {
        super(message);
    }
}
