package com.quanerex.android.authentication;

/**
 * Public string resource ids for the authentication error messages.
 */
public final class AuthStringIds {

    /**
     * Id of the error message string
     */
    public static final int errorMessageId = R.string.ml_auth_message;

    /**
     * Id of the no-retry message string
     */
    public static final int retryMessageId = R.string.ml_auth_no_retry_message;

}
