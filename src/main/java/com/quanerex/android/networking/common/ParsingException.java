package com.quanerex.android.networking.common;

/** A response body that could not be parsed. */
public class ParsingException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ParsingException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
