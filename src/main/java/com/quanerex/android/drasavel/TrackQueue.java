/*
 * Buffers tracks in a blocking deque and saves them to the track database on a background loop.
 * enqueue stamps each track with a time and a random id and puts it at the tail. run takes tracks
 * one at a time, enriches each through Drasavel's event service and stores it. If the database
 * won't open, the track is put back in the queue with no limit. If storing throws, the track gets
 * one more try and is dropped after a second failure. Only the first two failures of each kind are
 * reported.
 */
package com.quanerex.android.drasavel;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.quanerex.android.drasavel.utils.TrackingLogger;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class TrackQueue implements Runnable {

    private Context context;
    private BlockingDeque<Track> queue;

    /**
     * These counters only limit logging, to the first two events of each kind over this queue's
     * lifetime; they never stop a retry.
     */
    private int dbFailureCount = 0;
    private int trackFailureCount = 0;

    /**
     * Tracks that have already thrown once while being stored. A track that throws again is dropped.
     */
    private final Set<Track> retriedTracks = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Track, Boolean>()));

    public TrackQueue(Context context) {
        this.context = context;
        this.queue = new LinkedBlockingDeque<Track>();
    }

    private void storeTrack(Track track) {
        try {
            if (TrackDatabase.getInstance().open(context)) {
                // Enrichment happens here and not at enqueue time, so a track put back in the
                // queue is enriched again on its next try.
                Drasavel.getInstance().getEventService().enrichTrack(track);
                TrackDatabase.getInstance().addTrack(track);
                // A success clears any earlier failure mark, so a later problem with the same
                // track gets a fresh retry.
                retriedTracks.remove(track);
                if (Drasavel.getInstance().isSandbox()) {
                    String experimentsString = track.getExperimentsMap() != null && !track.getExperimentsMap().isEmpty() ? " " + new Gson().toJson(track.getExperimentsMap()) : "";
                    String userString = " " + new Gson().toJson(track.getUserMap());
                    Log.i(Drasavel.class.getSimpleName(), "Added track " + track.getType() + " " + track.getPath() + " with parameters:"+ new Gson().toJson(track.getEventDataMap()) + userString + experimentsString);
                }
            } else {
                if (++dbFailureCount <= 2) {
                    TrackingLogger.logMessage("Cannot open database to add track");
                }
                // The track goes back at the tail, so other tracks are tried before it while the
                // database stays closed.
                queue.add(track);
            }
        } catch (Throwable t) {
            try {
                // add returns true only when the track was not already marked, which makes this
                // its first failure.
                boolean firstFailure = retriedTracks.add(track);
                if (++trackFailureCount <= 2) {
                    TrackingLogger.logException(firstFailure ? "Error in adding track will be reinserted" : "Error in adding track, track is lost", t);
                }
                if (firstFailure) {
                    queue.add(track);
                } else {
                    // On the second failure the track is not queued again, and its mark is cleared
                    // so the set doesn't keep it.
                    retriedTracks.remove(track);
                }
            } catch (Throwable t2) {
                if (trackFailureCount <= 2) {
                    TrackingLogger.logException("Error in adding track, track is lost", t2);
                }
            }
        } finally {
            try {
                // Close is called whether or not open succeeded or storing threw.
                TrackDatabase.getInstance().close();
            } catch (Throwable t) {
                TrackingLogger.logException("Error closing the database for track path" + track.getPath(), t);
                Log.e(Drasavel.class.getSimpleName(), "Error closing the database");
            }
        }
    }

    public void enqueue(Track track) {
        // The time and id are set before queuing, so retries keep the original time and id.
        track.setUserTimeMillis(System.currentTimeMillis());
        track.setId(UUID.randomUUID().toString());
        queue.add(track);
    }

    @Override
    public void run() {
        // take() blocks until a track arrives. Any exception, including an interrupt, is logged
        // and the loop keeps going, so it never exits.
        while (true) {
            try {
                Track track = queue.take();
                if (track != null) {
                    storeTrack(track);
                }
            } catch (Exception e)  {
                TrackingLogger.logMessage("Track Queue Thread failed, start running again");
                Log.e(Drasavel.class.getSimpleName(), "Track Queue Thread failed, start running again");
            } catch (Throwable t) {
                TrackingLogger.logException("Track Queue Thread failed with Throwable. We should start running again", t);
                Log.e(Drasavel.class.getSimpleName(), "Track Queue Thread failed with Throwable. We should start running again");
            }
        }
    }

    public void startThread() {
         // Each call creates a new single-thread executor, and every such thread runs this loop
         // against the same queue.
         Executors.newSingleThreadExecutor().submit(this);
    }
}
