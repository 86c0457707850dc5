/*
 * Authentication event that carries an integer error code; only classes in this package can create
 * it, and subscribers read the code through getErrorCode.
 */
package com.quanerex.android.authentication;

public class SmartLockFailedCredentialsEvent extends AuthenticationEvent {

    private final int errorCode;

    SmartLockFailedCredentialsEvent(final int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
