/*
 * Dismisses the snackbar held by a FloxActivity and clears the activity's reference to it. When
 * the context is not a FloxActivity, or it holds no snackbar, a trackable exception is logged
 * instead. In every case the callback then completes.
 */
package com.quanerex.android.flox.engine.performers;

import android.content.Context;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxActivity;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import snackbar.ConformitySnackbar;

/**
 * Dismisses the snackbar.
 */
@Deprecated
public class HideSnackbarPerformer implements EventPerformer<Object> {

    @Override
    public void perform(
            Flox flox, FloxEvent event, PerformerCallback callback) {
        Context context = flox.getContext();
        if (context instanceof FloxActivity) {
            FloxActivity activity = (FloxActivity) context;
            ConformitySnackbar snackbar = activity.getSnackbar();
            if (snackbar == null) {
                reportMissingSnackbar();
            } else {
                snackbar.dismiss();
                // Clearing the reference makes a second hide find null and report, rather than
                // dismissing the same snackbar twice.
                activity.setSnackbar(null);
            }
        } else {
            reportMissingSnackbar();
        }

        if (null != callback) {
            callback.onComplete();
        }
    }

    /**
     * Both failure cases are only logged through the crash tracker and nothing is thrown, so
     * perform goes on to the callback.
     */
    void reportMissingSnackbar() {
        CrashTracker.logException(
                new TrackableException("hide_snackbar event could not be performed. Snackbar not fouund"));
    }
}
