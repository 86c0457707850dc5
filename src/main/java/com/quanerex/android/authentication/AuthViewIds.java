package com.quanerex.android.authentication;

/**
 * Exposes the view resource ids of the authentication screens as public constants.
 */
public final class AuthViewIds {

    /**
     * Id of the title view
     */
    public static final int titleId = R.id.ml_auth_title;

    /**
     * Id of the message view
     */
    public static final int messageId = R.id.ml_auth_message;

    /**
     * Id of the secondary button view
     */
    public static final int secondaryButtonId = R.id.ml_auth_button_secondary;

    /**
     * Id of the primary button view
     */
    public static final int primaryButtonId = R.id.ml_auth_button_primary;
}
