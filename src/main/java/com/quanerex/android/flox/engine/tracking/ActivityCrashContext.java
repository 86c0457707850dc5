/*
 * Supplies crash reports with a screen tag taken from the current activity's intent extras,
 * holding the activity only weakly so it can still be collected.
 */
package com.quanerex.android.flox.engine.tracking;

import android.os.Bundle;

import com.quanerex.android.commons.core.AbstractActivity;
import com.quanerex.android.commons.crashtracking.CrashTrackBehaviour;

import java.lang.ref.WeakReference;

public class ActivityCrashContext implements CrashTrackBehaviour.CrashInfoProvider {

    private final WeakReference<AbstractActivity> activityRef;

    public ActivityCrashContext(final AbstractActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public String getScreenTag() {
        AbstractActivity activity = activityRef.get();
        if (activity != null) {
            // The intent may have no extras. FLOX_CRASH_CONTEXT wins over FLOX_MODULE, and both
            // may be null.
            Bundle bundle = activity.getIntent().getExtras();
            if (bundle == null) {
                return null;
            }
            String tag = bundle.getString("FLOX_CRASH_CONTEXT");
            return tag == null ? bundle.getString("FLOX_MODULE") : tag;
        } else {
            // Once the activity has been collected, the tag falls back to the fixed value flox.
            return "flox";
        }
    }

    @Override
    public String getScreenName() {
        // No screen name is given, so only the tag identifies the screen.
        return null;
    }

    @Override
    public boolean shouldReport() {
        return true;
    }
}
