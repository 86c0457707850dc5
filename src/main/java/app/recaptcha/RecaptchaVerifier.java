/*
 * Gets a reCAPTCHA handle from Google Play services and uses it to fetch tokens for named actions.
 * resolveClient starts the handle's init task. A background poller stores the handle in the shared
 * client field once the task succeeds, then signals the callback. executeVerification works only
 * after that and otherwise reports an error string. initialize closes an existing handle, and
 * failures become readable strings sent to the challenge tracker.
 */
package app.recaptcha;

import android.app.Activity;
import android.content.Context;


import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.recaptcha.Recaptcha;
import com.google.android.gms.recaptcha.RecaptchaAction;
import com.google.android.gms.recaptcha.RecaptchaActionType;
import com.google.android.gms.recaptcha.RecaptchaClient;
import com.google.android.gms.recaptcha.RecaptchaHandle;
import com.google.android.gms.recaptcha.RecaptchaResultData;
import com.quanerex.android.commons.utils.logging.Log;
import com.quanerex.android.login.GoogleApiAvailabilityProvider;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import login.tracking.ChallengeTracker;
import login.tracking.StandardLoginTracker;

public class RecaptchaVerifier {

    /**
     * Assigned on the poller thread and read by calls on other threads. Stays null until init
     * succeeds, or for good when Play services is unavailable.
     */
    RecaptchaHandle client;
    private final ChallengeTracker presenter;

    public RecaptchaVerifier() {
        presenter = new StandardLoginTracker();
    }

    /**
     * Closes the current handle through the reCAPTCHA client and does nothing when no handle was
     * resolved. Success is ignored; failures are only reported.
     */
    public void initialize(Activity activity) {
        if (client == null) {
            return;
        }

        getRecaptchaApi(activity).close(client)
                .addOnSuccessListener(activity, new OnSuccessListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleFailure(e);
                    }
                });
    }

    /**
     * Hands the listener one string: the token on success, or one of the markers
     * client_init_failed, empty_token or token_execute_failure. Callers must tell these markers
     * apart from real tokens.
     */
    public void executeVerification(Activity activity, String key, final RecaptchaTokenListener listener) {
        if (client == null) {
            listener.onResult("client_init_failed");
            return;
        }

        // Both listeners are bound to the activity, so the Tasks API drops them when the activity
        // stops, and the listener may then never be called.
        getRecaptchaApi(activity).execute(client, new RecaptchaAction(new RecaptchaActionType(key))).addOnSuccessListener(activity, new OnSuccessListener<RecaptchaResultData>() {
            @Override
            public void onSuccess(RecaptchaResultData result) {
                String tokenResult = result.getTokenResult();
                if (tokenResult.isEmpty()) {
                    listener.onResult("empty_token");
                } else {
                    Log.debug("RECAPTCHA ACTIVITY", "reCAPTCHA response token received");
                    listener.onResult(tokenResult);
                }
            }
        }).addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                handleFailure(e);
                listener.onResult("token_execute_failure");
            }
        });
    }

    /**
     * An ApiException's status code is turned into its constant name through CommonStatusCodes, so
     * code 7 is reported as NETWORK_ERROR. Any other exception is reported by its toString.
     */
    void handleFailure(Exception e) {
        if (e instanceof ApiException) {
            reportError(CommonStatusCodes.getStatusCodeString(((ApiException) e).getStatusCode()));
        } else {
            reportError(e.toString());
        }
    }

    /**
     * Without Play services the callback fires at once and client stays null. Otherwise the init
     * task starts here and is awaited off the calling thread. The callback then fires whether or
     * not a handle was obtained.
     */
    public void resolveClient(Activity activity, RecaptchaCompletionCallback callback) {
        if (!isPlayServicesAvailable(activity)) {
            callback.onComplete();
            return;
        }

        Task<RecaptchaHandle> checkPlayServicesTask = getRecaptchaApi(activity).init("YOUR_RECAPTCHA_SITE_KEY");

        ResultPoller poller = new ResultPoller(checkPlayServicesTask, callback);
        ExecutorService executor = createExecutor();
        executor.submit(poller);
        // Lets the one submitted poller run to completion, then frees the executor's thread; no
        // further tasks are accepted.
        executor.shutdown();
    }

    /**
     * Verifies if Google Play is available
     *
     * @param context A valid Context.
     * @return true if Google Play is available, otherwise false.
     */
    protected boolean isPlayServicesAvailable(final Context context) {
        return GoogleApiAvailabilityProvider.getOrCreateInstance().getGoogleApiAvailability().isGooglePlayServicesAvailable(context, 16000000) == ConnectionResult.SUCCESS;
    }

    void reportError(final String error) {
        presenter.trackRecaptchaError(error);
    }

    /**
     * Overridable hook that returns the reCAPTCHA client bound to the given activity.
     */
    RecaptchaClient getRecaptchaApi(Activity context) {
        return Recaptcha.getClient(context);
    }

    /**
     * Overridable hook. The default executor has a single thread and runs one poller per
     * resolveClient call.
     */
    ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    /**
     * Waits a few times for the client initialization task to succeed, then notifies the callback.
     */
    class ResultPoller implements Runnable {

        /**
         * With DELAY_MS this bounds the wait at 3 checks spaced 1666 ms apart, 4998 ms in all,
         * before giving up.
         */
        private final int RETRIES = 3;
        private final int DELAY_MS = 1666;
        private final Task<RecaptchaHandle> resultTask;
        private final RecaptchaCompletionCallback callback;

        ResultPoller(Task<RecaptchaHandle> resultTask, RecaptchaCompletionCallback callback) {
            this.resultTask = resultTask;
            this.callback = callback;
        }

        /**
         * Sleeps before each check, so the first look at the task comes after 1666 ms. A task that
         * finishes at 2 s is seen on the second check at 3332 ms. One that fails, or is still
         * running after the third check, leaves client unchanged.
         */
        protected void awaitResult() {
            for (int i = 0; i < RETRIES; i++) {
                try {
                    Thread.sleep(DELAY_MS);
                } catch (InterruptedException interruptedException) {
                }

                if (resultTask.isComplete() && resultTask.isSuccessful()) {
                    client = resultTask.getResult();
                    break;
                }
            }

        }

        @Override
        public void run() {
            // The callback runs on the poller thread, not the caller's thread, and is called even
            // when no handle was stored.
            awaitResult();
            callback.onComplete();
        }
    }

}
