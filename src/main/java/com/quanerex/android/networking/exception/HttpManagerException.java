/*
 * Unchecked, so callers need not declare it; the message is the only detail it carries.
 */
package com.quanerex.android.networking.exception;

/** A misuse of HttpManager. */
public class HttpManagerException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HttpManagerException(final String message) {
        super(message);
    }
}
