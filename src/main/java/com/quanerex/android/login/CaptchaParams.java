/*
 * Carries the captcha token for a login request, with optional reCAPTCHA settings. The
 * one-argument constructor leaves those settings null, and applyRecaptcha then adds nothing.
 */
package com.quanerex.android.login;

public class CaptchaParams {

    private final String token;

    private final RecaptchaSettings recaptcha;

    public CaptchaParams(final String token) {
        this(token, null);
    }

    public CaptchaParams(final String token, final RecaptchaSettings recaptcha) {
        this.token = token;
        this.recaptcha = recaptcha;
    }

    public RecaptchaSettings getRecaptcha() {
        return recaptcha;
    }

    public String getToken() {
        return token;
    }
}
