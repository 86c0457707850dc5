/*
 * Authentication event that carries a single Play services Credential; only classes in this
 * package can create it, and subscribers read it through getCredential.
 */
package com.quanerex.android.authentication;

import com.google.android.gms.auth.api.credentials.Credential;

public class SmartLockSingleCredentialEvent extends AuthenticationEvent {

    private final Credential credential;

    SmartLockSingleCredentialEvent(final Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
