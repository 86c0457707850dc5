package com.quanerex.android.login.data;

/**
 * The flows of a phone_validation challenge; only a login by phone is validated natively.
 */
public enum PhoneValidationLoginFlow {
    LOGIN_BY_PHONE("login_by_phone");

    private final String flow;

    PhoneValidationLoginFlow(final String flow) {
        this.flow = flow;
    }

    public String getFlow() {
        return flow;
    }
}
