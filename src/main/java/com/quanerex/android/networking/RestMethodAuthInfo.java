/*
 * Holds the authentication settings of one REST method: an Authenticator fixed at construction and
 * two flags that RestMethod sets while parsing the @Authenticated annotation.
 */
package com.quanerex.android.networking;

import com.quanerex.android.networking.authentication.Authenticator;

/**
 * Describes the authInfo of a REST method.
 */
@Deprecated
final class RestMethodAuthInfo {

    private final Authenticator requestAuthenticator;
    private boolean isRequestAuthenticated;
    /**
     * The opposite of the annotation's optional() value; stays false if that value could not be
     * read.
     */
    private boolean shouldAuthenticate;

    RestMethodAuthInfo(Authenticator requestAuthenticator) {
        this.requestAuthenticator = requestAuthenticator;
    }

    public Authenticator getRequestAuthenticator() {
        return requestAuthenticator;
    }

    public boolean isRequestAuthenticated() {
        return isRequestAuthenticated;
    }

    public boolean isShouldAuthenticate() {
        return shouldAuthenticate;
    }

    public void setRequestAuthenticated(boolean requestAuthenticated) {
        isRequestAuthenticated = requestAuthenticated;
    }

    public void setShouldAuthenticate(boolean shouldAuthenticate) {
        this.shouldAuthenticate = shouldAuthenticate;
    }

    @Override
    public String toString() {
        return "RestMethodAuthInfo{"
            + "requestAuthenticator=" + requestAuthenticator
            + ", isRequestAuthenticated=" + isRequestAuthenticated
            + ", shouldAuthenticate=" + shouldAuthenticate
            + '}';
    }
}
