package com.quanerex.android.mivitra.page.auth;

import kotlin.coroutines.Continuation;

/**
 * isLoggedIn is suspend-style: it returns a Boolean or a suspension marker through the
 * continuation.
 */
public interface PageAuthChecker {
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
    Object isLoggedIn(Continuation<? super Boolean> continuation);
}
