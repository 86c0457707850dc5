/*
 * Stand-in for the reCAPTCHA client of Play services (not served; a sign-in service, not rebuilt):
 * no reCAPTCHA service answers here, so every call of RecaptchaClient fails with API_NOT_CONNECTED
 * and RecaptchaVerifier takes its failure path. Only the members the login calls.
 */
package com.google.android.gms.recaptcha;

import com.google.android.gms.tasks.Task;

public interface RecaptchaClient {
    Task<RecaptchaHandle> init(String siteKey);

    Task<RecaptchaResultData> execute(RecaptchaHandle handle, RecaptchaAction action);

    Task<Boolean> close(RecaptchaHandle handle);
}
