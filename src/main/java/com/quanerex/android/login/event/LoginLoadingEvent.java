/*
 * Event carrying a loading event type and, for failures, a request exception; toString prints only
 * the type.
 */
package com.quanerex.android.login.event;

import com.quanerex.android.login.api.LoginRequestException;

public class LoginLoadingEvent {

    private final String eventType;
    private final LoginRequestException error;

    public LoginLoadingEvent(String eventType) {
        this.eventType = eventType;
        error = null;
    }

    /**
     * The error form fixes the type to login_error, while the type-only constructor leaves the
     * error null.
     */
    public LoginLoadingEvent(LoginRequestException loginRequestException) {
        eventType = "login_error";
        error = loginRequestException;
    }

    public String getEventType() {
        return eventType;
    }

    public LoginRequestException getError() {
        return error;
    }

    public String toString() {
        return "LoginLoadingEvent{eventType=" + eventType + "}";
    }
}
