/*
 * Base of a chain of responsibility: each handler claims the tracks whose provider equals its name
 * and passes the others to the next handler. A claimed track is routed by payload type to
 * handleEvent or handleView. Any exception thrown from those two methods is logged to CrashTracker
 * instead of being thrown.
 */
package com.quanerex.android.flox.engine.tracking;

import android.content.Context;

import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.flox.engine.storage.FloxStorage;

abstract class TrackHandler {

    private TrackHandler next;

    // Handles the track when its provider matches, otherwise passes it down the chain.
    protected void dispatch(final FloxTrack floxTrack, final Context context, final FloxStorage storage) {
        if (floxTrack.getProvider().equals(getName())) {
            handle(floxTrack, context, storage);
        } else if (getNext() != null) {
            getNext().dispatch(floxTrack, context, storage);
        }
    }

    protected void handle(final FloxTrack floxTrack, final Context context, final FloxStorage storage) {
        final String type = floxTrack.getData().getType();
        try {
            if ("event".equals(type)) {
                handleEvent(floxTrack, context, storage);
            } else if ("view".equals(type)) {
                handleView(floxTrack, context, storage);
            }
        } catch (Exception e) {
            // Logging here keeps one bad track from stopping the rest of the list in
            // TrackManager.track.
            CrashTracker.logException(new TrackableException("Could not track " + type + ": " + floxTrack, e));
        }
    }

    protected TrackHandler getNext() {
        return next;
    }

    protected abstract String getName();

    protected abstract void handleEvent(final FloxTrack floxTrack, final Context context, FloxStorage storage);

    protected abstract void handleView(final FloxTrack floxTrack, final Context context, FloxStorage storage);

    protected void setNext(final TrackHandler next) {
        this.next = next;
    }
}
