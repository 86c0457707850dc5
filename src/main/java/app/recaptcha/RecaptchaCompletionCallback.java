package app.recaptcha;

/**
 * Told when RecaptchaVerifier has finished looking for its reCAPTCHA client, found or not.
 */
public interface RecaptchaCompletionCallback {
    void onComplete();
}
