package com.quanerex.android.networking.exception;

/** A REST interface method whose annotations don't make a valid call. */
public class MethodException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public MethodException(final String message) {
        super(message);
    }
}
