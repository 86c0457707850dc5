/*
 * Callback contract that a caller hands to login to receive authentication outcomes.
 */
package com.quanerex.android.authentication;

public interface AuthenticationListener {

    void onAuthenticated(Session session);

    void onSuccess(String s, String next);

    void onError(AuthenticationError xError);

}
