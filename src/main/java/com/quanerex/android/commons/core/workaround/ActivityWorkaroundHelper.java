package com.quanerex.android.commons.core.workaround;

import android.view.ActionMode;

/**
 * Keeps the action mode that an activity started, so that it is finished when the activity
 * pauses instead of outliving it.
 */
public class ActivityWorkaroundHelper {

    private ActionMode actionMode;

    public void onActionModeStarted(final ActionMode mode) {
        actionMode = mode;
    }

    public void onActionModeFinished() {
        actionMode = null;
    }

    public void onPause() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }
}
