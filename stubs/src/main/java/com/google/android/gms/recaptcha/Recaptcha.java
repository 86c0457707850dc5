/*
 * Stand-in for the reCAPTCHA client of Play services (not served; a sign-in service, not rebuilt):
 * no reCAPTCHA service answers here, so every call of RecaptchaClient fails with API_NOT_CONNECTED
 * and RecaptchaVerifier takes its failure path. Only the members the login calls.
 */
package com.google.android.gms.recaptcha;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Recaptcha {

    public static RecaptchaClient getClient(final Activity activity) {
        return new RecaptchaClient() {
            @Override
            public Task<RecaptchaHandle> init(final String siteKey) {
                return notConnected();
            }

            @Override
            public Task<RecaptchaResultData> execute(final RecaptchaHandle handle, final RecaptchaAction action) {
                return notConnected();
            }

            @Override
            public Task<Boolean> close(final RecaptchaHandle handle) {
                return notConnected();
            }
        };
    }

    private static <T> Task<T> notConnected() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }

    private Recaptcha() {
    }
}
