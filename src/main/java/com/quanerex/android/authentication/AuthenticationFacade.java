/*
 * Gives static access to the shared AuthenticationManager, fetched again on every call through
 * authenticationManager. The session getters read the manager's current Session and return null
 * when there is none, so callers need not check for a session first. The other methods forward
 * login, logout, request interception, credential and session updates one to one. Several of them
 * reach manager methods with different names, so check the target before relying on a name.
 */
package com.quanerex.android.authentication;

import android.content.Context;

import com.quanerex.android.authentication.logout.domain.model.LogoutMode;

import callback.LogoutCallback;
import okhttp3.Request;

/**
 * Static wrapper that routes calls to {@link AuthenticationManager}.
 */

public final class AuthenticationFacade {

    /**
     * Reads the session once into a local, so the null check and the field read use the same
     * object even if the manager's session changes in between.
     */
    public static String getAccessToken() {
        Session session = getSession();
        return session == null ? null : session.getAccessToken();
    }

    public static String getDeviceProfileId() {
        Session session = getSession();
        return session == null ? null : session.getDeviceProfileId();
    }

    /**
     * The device profile id of the session, which identifies the device the user signed in on.
     */
    public static String getFingerprint() {
        // Returns exactly what getDeviceProfileId returns, including null when there is no
        // session.
        return getDeviceProfileId();
    }

    public static String getNickname() {
        Session session = getSession();
        return session == null ? null : session.getNickname();
    }

    public static String getSiteId() {
        Session session = getSession();
        return session == null ? null : session.getSiteId();
    }

    public static String getUserId() {
        Session session = getSession();
        return session == null ? null : session.getUserId();
    }

    public static void login(final String xClientId, final String xClientSecret, final AuthenticationListener xListener) {
        authenticationManager().authenticate(xClientId, xClientSecret, xListener);
    }

    public static void clearSession() {
        authenticationManager().clearSmartLock();
    }

    private static AuthenticationManager authenticationManager() {
        return AuthenticationManager.getInstance();
    }

    public static String getSecret() {
        return authenticationManager().getValmeVexToken();
    }

    public static Session getSession() {
        return authenticationManager().getSession();
    }

    public static boolean hasValidSession() {
        return authenticationManager().hasOperatorSession();
    }

    /**
     * Makes the same manager call as the facade's hasValidSession, so the two always return the
     * same value.
     */
    public static boolean isOperatorSession() {
        return authenticationManager().hasOperatorSession();
    }

    public static boolean isUserDataComplete() {
        return authenticationManager().isDeviceEnrolled();
    }

    /**
     * This is the facade method that reaches the manager's hasValidSession.
     */
    public static boolean isLoggedIn() {
        return authenticationManager().hasValidSession();
    }

    public static void logout() {
        // Always logs out with the SOFT mode and the fixed string "default" as the second
        // argument; callers cannot choose another mode here.
        authenticationManager().logout(LogoutMode.SOFT, "default");
    }

    public static void authenticateRequest(final Request xOriginalRequest, final LogoutCallback xCallback, Context context) {
        // This entry point always passes null as the manager's fourth argument.
        authenticationManager().interceptLogout(xOriginalRequest, xCallback, context, null);
    }

    public static void refreshToken() {
        authenticationManager().requestSmartLockCredentials();
    }

    public static void setCredentials(final String xUsername, final String xPassword) {
        authenticationManager().authenticateWithCredentials(xUsername, xPassword);
    }

    public static void updateSession(final Session xSession) {
        authenticationManager().saveSessionAndEnroll(xSession);
    }

}
