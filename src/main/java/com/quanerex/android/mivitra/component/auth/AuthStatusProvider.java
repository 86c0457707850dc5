package com.quanerex.android.mivitra.component.auth;

import kotlin.coroutines.Continuation;

/**
 * isAuthenticated is suspend-style: it takes a continuation and returns either a Boolean or a
 * suspension marker.
 */
public interface AuthStatusProvider {
    /**
     * @return true if the current authenticated session is required, false otherwise.
     */
    boolean isAuthRequired();


    /**
     * Provides the auth token.
     *
     * @return auth token
     */
    String getAuthToken();

    /**
     * Provides the auth user status.
     */
    Object isAuthenticated(Continuation<? super Boolean> continuation);
}
