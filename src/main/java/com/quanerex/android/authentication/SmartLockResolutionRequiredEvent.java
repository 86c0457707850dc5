/*
 * Authentication event that wraps a ResolvableApiException so a subscriber can start the
 * resolution flow from it; its package-private constructor limits creation to this package.
 */
package com.quanerex.android.authentication;

import com.google.android.gms.common.api.ResolvableApiException;

public class SmartLockResolutionRequiredEvent extends AuthenticationEvent {

    private final ResolvableApiException resolvableException;

    SmartLockResolutionRequiredEvent(final ResolvableApiException resolvableException) {
        this.resolvableException = resolvableException;
    }

    public ResolvableApiException getResolvableException() {
        return resolvableException;
    }

}
