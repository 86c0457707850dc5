package app.recaptcha;

/**
 * Answered once per verification: a reCAPTCHA token, or one of RecaptchaVerifier's failure markers.
 */
public interface RecaptchaTokenListener {
    void onResult(String value);
}
