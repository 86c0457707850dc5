/*
 * Holds the reCAPTCHA v3 value and the action that applyRecaptcha copies into a challenge session.
 */
package com.quanerex.android.login;

public class RecaptchaSettings {

    final String recaptchaV3;

    final String action;

    public RecaptchaSettings(final String recaptchaV3, final String action) {
        this.recaptchaV3 = recaptchaV3;
        this.action = action;
    }
}
