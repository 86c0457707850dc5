package com.quanerex.android.restclient.configurator.decorator.client.authentication;

import android.content.Context;

import authtag.Authenticated;

import com.quanerex.android.authentication.AuthenticationFacade;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * An Authenticator will give you the opportunity to retry a request that failed with a 401,
 * once the user has logged in, adding a bearer token to it.
 * We are assuming the authentication information will either be in the Authorization header or not included at all
 * in the request.
 */
final class ReauthenticatingAuthenticator extends BaseAuthenticationHandler implements Authenticator {

    private ReauthenticatingAuthenticator(final Context applicationContext) {
        super(applicationContext);
    }

    public static Authenticator create(final Context applicationContext) {
        return new ReauthenticatingAuthenticator(applicationContext);
    }

    /**
     * Returning null makes OkHttp give up and deliver the 401. A non-null request is sent as the
     * retry.
     */
    @Override
    public Request authenticate(final Route route, final Response response) {

        final Request originalRequest = response.request();

        // Verify if the response is a 401: credentials are required
        final int responseCode = response.code();

        // Verify if the request was properly tagged as authenticable
        final Authenticated authorizationTag = originalRequest.tag(Authenticated.class);

        // Only prompt for authentication if the request has the right authentication annotation and
        // the response code if 401 (unauthorized)
        if (responseCode == 401 && authorizationTag != null && authorizationTag.promptLogin()) {

            final boolean authenticated;

            try {
                // Starts true. Only the logout failure callback, with the retry flag on, sets it
                // false to block the retry.
                final AtomicBoolean authenticationSuccess = new AtomicBoolean(true);
                awaitAuthentication(originalRequest, authenticationSuccess);
                authenticated = authenticationSuccess.get();
            } catch (Exception e) {
                // Interruption or any error while waiting for login drops the retry.
                return null;
            } finally {
                // If authentication is no longer needed, cancel it.
                cancelAuthentication();
            }
            if (!authenticated) {
                // If authentication was rejected in any way, prevent the retry
                return null;
            }
            // Retries only if the user is logged in now, because the new header uses the current
            // access token.
            if (AuthenticationFacade.isLoggedIn()) {
                // If the user reached this point, a successful login happened, so rebuild the request
                // and let  it go through
                return withAuthorizationHeader(originalRequest);
            }
        }
        return null;
    }
}
