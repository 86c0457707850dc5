/*
 * Shared logic for the interceptor and the authenticator, which both hold requests until the user
 * signs in. awaitAuthentication works under the class lock: if no class-wide AuthenticationFuture
 * exists, it creates one and posts logoutAsync to the front of the main looper. It then blocks on
 * that future, so concurrent callers all wait on the same one. A login event completes the future,
 * or cancelAuthentication releases it; the callback's failure path and the callers both use
 * cancelAuthentication to wake waiters and clear the shared slot.
 */
package com.quanerex.android.restclient.configurator.decorator.client.authentication;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.commons.logging.Log;
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;

import callback.LogoutCallback;

abstract class BaseAuthenticationHandler {

    private final Context context;
    private boolean retryOnInvalidation = false;
    private FeatureFlagChecker featureFlagChecker = FeatureFlagChecker.INSTANCE;

    BaseAuthenticationHandler(final Context context) {
        this.context = context;
    }

    // This Future is shared among all interceptors, it will block the requests before they are signed and then unblock
    // them after login.
    private static volatile Future<Boolean> authenticationFuture = null;

    /**
     * Only the caller that creates the future has its flag handed on; threads that join an
     * existing future keep their own flags unchanged.
     */
    private void scheduleLogout(final Request originalRequest,
                                             final AtomicBoolean withAuthentication) {
        synchronized (BaseAuthenticationHandler.class) {
            if (authenticationFuture == null) {
                authenticationFuture = new AuthenticationFuture();
                // Read now, on the calling thread, so authenticateRequest receives the activity
                // that was current when scheduling happened.
                final Context currentActivity = ActivityContextManager.getCurrentActivity();
                new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> logoutAsync(originalRequest, withAuthentication, currentActivity));
            }
        }
    }

    private void logoutAsync(final Request originalRequest, final AtomicBoolean withAuthentication, final Context currentActivity) {
        AuthenticationFacade.authenticateRequest(originalRequest, new LogoutCallback() {
            @Override
            public void onFailure(final Error error) {
                Log.debug(this, "Logout async: callback failure");
                // With the flag on, the authenticator drops its retry.
                retryOnInvalidation = featureFlagChecker.isFeatureEnabled(context,
                        "restclient_retry_invalidation", false);

                if (retryOnInvalidation) {
                    withAuthentication.set(false);
                }

                // Cancelling wakes the waiters and clears the shared reference.
                cancelAuthentication();
            }

            // Success only logs; the waiters are released by the LoginFinishEvent that the future
            // listens for, not here.
            @Override
            public void onSuccess() {
                Log.debug(this, "Logout async: callback success");
            }
        }, currentActivity);
    }

    /**
     * addHeader appends rather than replaces, so a token "t" adds an "Authorization: Bearer t"
     * header alongside any Authorization header already present.
     */
    protected final Request withAuthorizationHeader(final Request failedRequest) {
        // Rebuild request with authorization header
        return failedRequest
                .newBuilder()
                .addHeader("Authorization", "Bearer " + AuthenticationFacade.getAccessToken())
                .build();
    }

    protected final void cancelAuthentication() {
        synchronized (BaseAuthenticationHandler.class) {
            if (authenticationFuture != null) {
                authenticationFuture.cancel(true);
            }
            // Cleared even when no future existed, so the next awaitAuthentication starts a fresh
            // flow.
            authenticationFuture = null;
        }
    }

    protected final void awaitAuthentication(final Request originalRequest,
                                             final AtomicBoolean authenticationSuccess)
            throws InterruptedException, ExecutionException {

        // Open and hold the authentication request until login finishes
        final Future<Boolean> future;
        synchronized (BaseAuthenticationHandler.class) {
            if (authenticationFuture == null) {
                scheduleLogout(originalRequest, authenticationSuccess);
            }
            future = authenticationFuture;
        }
        // Never null here, because scheduleLogout sets the future under the same reentrant lock;
        // get returns false if the flow was cancelled rather than completed.
        Objects.requireNonNull(future).get();
    }
}
