package com.quanerex.android.authentication;

/**
 * The credentials of one sign-in attempt, and whether the user name is remembered when it fails.
 */
class AuthenticationCallback {

    private final String username;
    private final String password;
    private final boolean remember;

    AuthenticationCallback(final String username, final String password, final boolean remember) {
        this.username = username;
        this.password = password;
        this.remember = remember;
    }

    String getUsername() {
        return username;
    }

    String getName() {
        return username;
    }

    String getId() {
        return username;
    }

    String getPassword() {
        return password;
    }

    boolean shouldRemember() {
        return remember;
    }
}
