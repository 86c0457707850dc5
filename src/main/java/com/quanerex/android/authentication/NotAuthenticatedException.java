/*
 * IOException that records the okhttp Request it was raised for; the implicit no-argument super
 * call leaves its message null.
 */
package com.quanerex.android.authentication;

import java.io.IOException;

import okhttp3.Request;

public final class NotAuthenticatedException extends IOException {

    private final Request request;

    private static final long serialVersionUID = 4874346937547083355L;

    public NotAuthenticatedException(final Request request) {
        this.request = request;
    }

}
