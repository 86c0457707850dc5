/*
 * Lists feature flags with the value each takes by default; only IS_LOGOUT_ASYNC_ENABLED defaults
 * to true.
 */
package com.quanerex.android.authentication.logout.domain.model;

public enum FeatureFlagRequestConfig {

    IS_LOGOUT_ASYNC_ENABLED(true),
    IS_AUTH_LOGOUT_SCOPED_ENABLED(false),
    IS_DEVICE_SIGNING_ENABLED(false),
    IS_LOGIN_TRUSTED_DEVICE_ENABLED(false);

    private final boolean defaultStatus;

    FeatureFlagRequestConfig(boolean defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    /**
     * The default is fixed per constant where it is declared.
     */
    public final boolean getDefaultStatus() {
        return this.defaultStatus;
    }
}
