/*
 * Immutable event holding one event type string, which only its toString exposes.
 */
package com.quanerex.android.login.event;

public class LoginFinishEvent {

    private final String eventType;

    public LoginFinishEvent(String eventType) {
        this.eventType = eventType;
    }

    public String toString() {
        return "LoginFinishEvent{eventType=" + eventType + "}";
    }
}
