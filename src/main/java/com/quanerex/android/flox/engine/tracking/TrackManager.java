/*
 * Lazily builds one shared TrackManager whose chain starts with the Drasavel handler and continues
 * to the Google Analytics handler. It sends each track of a list through that chain in order.
 */
package com.quanerex.android.flox.engine.tracking;

import android.content.Context;

import com.quanerex.android.flox.engine.storage.FloxStorage;

import java.util.List;

import flox.support.LocalStorageHelper;

public final class TrackManager {

    private static TrackManager instance;

    private TrackHandler dispatcher;

    public static TrackManager getInstance() {
        // The class lock makes concurrent first calls create and wire only one instance.
        synchronized (TrackManager.class) {
            if (instance == null) {
                instance = new TrackManager();
                DrasavelTrackHandler drasavelTrackHandler = new DrasavelTrackHandler();
                GoogleAnalyticsTrackHandler googleAnalyticsTrackHandler = new GoogleAnalyticsTrackHandler();
                LocalStorageHelper helper = new LocalStorageHelper();
                // Drasavel handles first, Google Analytics is next in the chain.
                drasavelTrackHandler.setNext(googleAnalyticsTrackHandler);
                // Only the Drasavel handler takes a customizer, used to set the referrer.
                drasavelTrackHandler.setCustomizer(helper);
                instance.dispatcher = drasavelTrackHandler;
            }
        }
        return instance;
    }

    public void track(final Context context, final List<FloxTrack> trackList, final FloxStorage storage) {
        // Tracks are dispatched one at a time on the caller's thread. An exception inside
        // handleEvent or handleView is logged there, and the loop goes on.
        for (final FloxTrack floxTrack : trackList) {
            dispatcher.dispatch(floxTrack, context, storage);
        }
    }
}
