/*
 * Stand-in for the reCAPTCHA client of Play services (not served; a sign-in service, not rebuilt):
 * no reCAPTCHA service answers here, so every call of RecaptchaClient fails with API_NOT_CONNECTED
 * and RecaptchaVerifier takes its failure path. Only the members the login calls.
 */
package com.google.android.gms.recaptcha;

public final class RecaptchaResultData {
    private final String tokenResult;

    public RecaptchaResultData(final String tokenResult) {
        this.tokenResult = tokenResult;
    }

    public String getTokenResult() {
        return tokenResult;
    }
}
