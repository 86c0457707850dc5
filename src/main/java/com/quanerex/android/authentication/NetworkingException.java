package com.quanerex.android.authentication;

/**
 * A request of the authentication client that could not be carried out.
 */
public class NetworkingException extends Exception {

    public NetworkingException(final Throwable cause) {
        super(cause);
    }
}
