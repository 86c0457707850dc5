package com.quanerex.android.authentication;

/**
 * Posted when another app of the family signed the user in here.
 */
public class SingleSignOnEvent {

    private final Session session;

    public SingleSignOnEvent(final Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }
}
