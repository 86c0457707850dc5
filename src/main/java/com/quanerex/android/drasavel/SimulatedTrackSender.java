/*
 * Answers track uploads locally instead of over the network. It parses a JSON batch with Gson and
 * checks each entry of its "tracks" list against the catalog, except entries whose path starts
 * with "/unknown", which are only logged. It keeps the parsed tracks in memory and returns one
 * record per track, each with a status of 200 or 500 picked at random using the failure rate.
 */
package com.quanerex.android.drasavel;

import android.util.Log;

import app.tracking.experiments.SessionInfo;

import com.google.gson.Gson;
import com.quanerex.android.drasavel.catalog.CatalogChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimulatedTrackSender implements TrackSender {

    /**
     * Collects every parsed track across calls, in arrival order; nothing in this class clears it.
     */
    List<Map> sentTracks = new ArrayList<Map>();
    private double failureRate;

    public SimulatedTrackSender() {
        this(0);
    }

    public SimulatedTrackSender(double failureRate) {
        SimulatedTrackSender.this.failureRate = failureRate;
    }

    @Override public void trackEvent(SessionInfo session, String eventPath){ }

    @Override
    public Response flushRecords(String jsonRecords) {
        return sendRecords(jsonRecords);
    }

    @Override
    public Response sendRecords(String jsonRecords) {
        Map msg = new Gson().fromJson(jsonRecords, Map.class);
        List tracks = (List) msg.get("tracks");
        for (Object track : tracks) {
            Map element = (Map) track;

            Object oPath = element.get("path");
            if (oPath != null && oPath.toString().startsWith("/unknown")) {
                Log.d(SimulatedTrackSender.class.getSimpleName(), "Unknown track: " + oPath);
            } else {
                CatalogChecker.getInstance().check((Map) track);
            }

        }
        sentTracks.addAll(tracks);
        Log.i(Drasavel.class.getSimpleName(), "Track: " + jsonRecords);
        Response response = new Response();
        response.records = new ArrayList<Record>(tracks.size());
        for (int i = 0; i < tracks.size(); i++) {
            Record record = new Record();
            // Math.random() returns a value in [0,1), so a rate of 0 always gives 200, a rate of 1
            // always gives 500, and 0.25 fails about a quarter of the records.
            record.status = Math.random() < failureRate ? 500 : 200;
            response.records.add(record);
        }
        return response;
    }

}
