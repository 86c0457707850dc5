package com.quanerex.android.restclient.configurator.decorator.client.authentication;

import android.content.Context;

import authtag.Authenticated;

import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.authentication.NotAuthenticatedException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs tagged requests with the bearer token, first waiting for login when the tag asks for a
 * prompt.
 */
final class AuthenticationInterceptor extends BaseAuthenticationHandler implements Interceptor {

    private AuthenticationInterceptor(final Context applicationContext) {
        super(applicationContext);
    }

    public static Interceptor create(final Context applicationContext) {
        return new AuthenticationInterceptor(applicationContext);
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {

        final Request originalRequest = chain.request();
        // Verify if the request was properly tagged as authenticable
        // If it is not, just proceed
        final Authenticated authorizationTag = originalRequest.tag(Authenticated.class);

        if (authorizationTag == null) {
            // Just skip this and return the response from the server
            return chain.proceed(originalRequest);
        }

        // The user is authenticated, just proceed
        if (AuthenticationFacade.isLoggedIn()) {
            // Rebuild request with authorization header
            return chain.proceed(withAuthorizationHeader(originalRequest));
        } else if (authorizationTag.promptLogin()) {
            // Any failure while waiting, other than interruption, sends the request unsigned unless
            // abortOnCancel is set.
            try {
                // The request needs authentication, try to get it
                awaitAuthentication(originalRequest, new AtomicBoolean(true));
            } catch (Exception e) {
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException();
                }
                // If login has been cancelled or it is not possible
                if (!authorizationTag.abortOnCancel()) {
                    // Skip login and just return the response from the server
                    return chain.proceed(originalRequest);
                }
            } finally {
                // If authentication is no longer needed, cancel it.
                cancelAuthentication();
            }
            // If the user is now authenticated, go through with the request
            if (AuthenticationFacade.isLoggedIn()) {
                // Login state is checked again because the wait also ends on cancel.
                return chain.proceed(withAuthorizationHeader(originalRequest));
            } else {
                // If the authentication didn't happen, cancel the request
                if (authorizationTag.abortOnCancel()) {
                    // Thrown from the interceptor, so the call fails without reaching the server.
                    throw new NotAuthenticatedException(chain.request());
                }
            }
        }

        // Reached by tagged requests without promptLogin, or when login did not happen and
        // abortOnCancel is off. The request goes out unsigned.
        return chain.proceed(originalRequest);
    }
}
