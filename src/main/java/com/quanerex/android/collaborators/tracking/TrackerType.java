package com.quanerex.android.collaborators.tracking;

/**
 * Enum of supported trackers.
 */
public enum TrackerType {

    ANALYTICS,
    DRASAVEL
}
