/*
 * Builds the data-privacy consent modal and runs the flow behind its accept action. That flow
 * shows the loading overlay on the calling thread and sends location consent on a new worker
 * thread. It then posts the granted or denied callback to the main looper, followed by the
 * overlay's delayed hide. Every consent call goes through the one static
 * LocationPermissionChecker.
 */
package com.quanerex.android.permission.dataprivacy;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.quanerex.android.permission.PermissionCallback;
import com.quanerex.android.permission.PermissionStrings;

import permission.LocationPermissionChecker;

@Deprecated(since = "19", forRemoval = true)
public final class DataPrivacyHelper {
    /**
     * Package-visible and static, so every call in this class uses this one instance.
     */
    static LocationPermissionChecker dataPrivacyUtils = new LocationPermissionChecker();

    public static DataPrivacyModal createModal(LoadingOverlay loading,
                                               FragmentActivity activity,
                                               PermissionCallback onPermitted,
                                               PermissionCallback onForbidden,
                                               PermissionCallback onChoose) {

        final String title = activity.getString(PermissionStrings.dataPrivacyTitle);
        // The two HTML break tags put a blank line between the main message and its detail text.
        final String message = activity.getString(PermissionStrings.dataPrivacyMessage) + "<br/> <br/>" + activity.getString(PermissionStrings.dataPrivacyMessageDetail);
        final String leftButtonLabel = activity.getString(PermissionStrings.dataPrivacyLeftButton);
        final String rightButtonLabel = activity.getString(PermissionStrings.dataPrivacyRightButton);

        // The first callback starts the loading flow when invoked, and onChoose is handed to the
        // modal unchanged.
        return new DataPrivacyModal(activity, title, message, leftButtonLabel, rightButtonLabel,
                () -> startLoadingFlow(loading, onPermitted, onForbidden), onChoose

        );
    }

    /**
     * Dispatches the consent result and then hides the loading.
     *
     * @param onPermitted get executed if the consent call succeeds
     * @param onForbidden get executed otherwise
     * @param loading that overlay with the progress wheel
     */
    private static void runAndHideLoading(PermissionCallback onPermitted, PermissionCallback onForbidden, LoadingOverlay loading) {
        // This blocks the worker thread until sendLocationConsent returns, so the hide below is
        // queued only after the result callback is posted.
        dispatchResult(onPermitted, onForbidden);
        // Both posts go to the same main looper, so the callback runs before the hide is
        // scheduled. The overlay then disappears hideDelay milliseconds later.
        new Handler(Looper.getMainLooper()).post(loading::hideAfterDelay);
    }

    /**
     * Call from the UI thread, because showLoading inflates views into the activity's hierarchy.
     */
    static void showLoadingAndRun(LoadingOverlay loadingOverlay,
                                                PermissionCallback onGranted,
                                                PermissionCallback onDenied) {

        loadingOverlay.showLoading();
        Thread runner = new Thread(() -> runAndHideLoading(onGranted, onDenied, loadingOverlay));

        runner.start();
    }

    static void dispatchResult(PermissionCallback onPermitted, PermissionCallback onForbidden) {
        // Consent is always sent as true, so success only tells whether the send reported success.
        boolean success = dataPrivacyUtils.sendLocationConsent(true);
        // The callbacks run on the main thread even though the result was computed on the worker
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                onPermitted.execute();
            } else {
                onForbidden.execute();
            }
        });
    }

    public static LocationPermissionRequester createPermissionRequester(PermissionCallback onGranted, PermissionCallback onDenied) {
        return new LocationPermissionRequester(onGranted, onDenied);
    }

    private static void startLoadingFlow(LoadingOverlay loadingOverlay, PermissionCallback onPermitted, PermissionCallback onForbidden) {
        DataPrivacyHelper.showLoadingAndRun(loadingOverlay, onPermitted, onForbidden);
    }
}
