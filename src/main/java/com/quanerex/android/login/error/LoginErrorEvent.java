package com.quanerex.android.login.error;

/**
 * Events of a login that can't go on: a catastrophic error closes every login screen, a restart
 * opens the login again, and a dismissed error ends the run's subscription.
 */
public final class LoginErrorEvent {
    public static final class LoginCatastrophicEvent {
    }

    public static final class LoginRestartEvent {
    }

    public static final class LoginErrorDismissedEvent {
    }

    private LoginErrorEvent() {
    }
}
