/*
 * Pairs an analytics Tracker with the string key it was registered under, and passes opt-out
 * changes on to that Tracker.
 */
package com.quanerex.android.analytics;

import com.google.android.gms.analytics.Tracker;

public class UniversalTracker {
    private final String trackerKey;
    private final Tracker tracker;

    public UniversalTracker(String trackerKey, Tracker tracker) {
        this.trackerKey = trackerKey;
        this.tracker = tracker;
    }

    public Tracker getTracker() {
        return this.tracker;
    }

    public String getTrackerKey() {
        return this.trackerKey;
    }

    /**
     * Changes state on the wrapped Tracker itself; this wrapper stores no opt-out flag of its own.
     */
    public void setOptOut(boolean optOut) {
        this.tracker.setOptOut(optOut);
    }

    @Override
    public String toString() {
        return "UniversalTracker{tracker=" + this.tracker + ", trackerKey='" + this.trackerKey + '\'' + '}';
    }
}
