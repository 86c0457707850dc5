package com.quanerex.android.drasavel;

import android.text.TextUtils;

import app.tracking.experiments.StringCallback;

/**
 * Compares the view_context of a track with the class name of the callback and, if they differ,
 * reports the track path to the callback.
 */
public class ViewContextChecker {
    private StringCallback tracker;

    ViewContextChecker(StringCallback callback) {
        this.tracker = callback;
    }

    /**
     * Reports only when path, view_context and the callback's simple class name are all non-empty
     * and the view_context differs from the name.
     */
    public void checkViewContext(Track track) {
        final String viewContext = track.getApplicationMap().get("view_context").toString();
        final String trackerName = tracker.getClass().getSimpleName();
        if (!TextUtils.isEmpty(track.getPath()) && !TextUtils.isEmpty(viewContext) && !TextUtils.isEmpty(trackerName)
            && !viewContext.equals(trackerName)) {
            tracker.onResult(track.getPath());
        }
    }

}
