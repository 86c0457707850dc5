package com.quanerex.android.authentication;

/**
 * Why an authentication failed. The token service names the reason by the constant's name.
 */
public enum AuthenticationError {
    ATTEMPTS_EXCEEDED,
    CONNECTION_ERROR,
    EMPTY_CREDENTIALS,
    INVALID_ONE_TIME_PASSWORD,
    INVALID_PWD,
    INVALID_SOCIAL_TOKEN,
    OPERATOR_NOT_SUPPORTED,
    SINGLE_SIGN_ON_ERROR,
    UNKNOWN_ERROR,
    USER_NOT_FOUND
}
