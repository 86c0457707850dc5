/*
 * Exercises TrackDispatcher. handleResponse files a bulk's tracks into a status map from a built
 * Response. sendAndGroup sends through the Drasavel singleton's sender, which the tests replace
 * with stubs that throw. The app's sender is captured when the test instance is built and restored
 * after each test.
 */
package com.quanerex.android.drasavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.tracking.experiments.SessionInfo;

import com.quanerex.android.restclient.adapter.bus.entity.RequestException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dispatch rules: how a sender's answer sorts the tracks by status, and where sending stops.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackDispatcherTest {

    private final TrackSender appSender = Drasavel.getInstance().getTrackSender();
    private final TrackDispatcher dispatcher = new TrackDispatcher();

    @After
    public void restoreSender() {
        // Otherwise the throwing stub would stay on the singleton after the test.
        Drasavel.getInstance().setTrackSender(appSender);
    }

    /**
     * Makes count EVENT tracks with paths /test/0, /test/1 and so on, each with a uid in its user
     * map.
     */
    private static List<Track> tracks(int count) {
        List<Track> tracks = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Track track = new Track(TrackType.EVENT);
            track.setPath("/test/" + i);
            track.getUserMap().put("uid", "user");
            tracks.add(track);
        }
        return tracks;
    }

    private static TrackSender.Record record(int status) {
        TrackSender.Record record = new TrackSender.Record();
        record.status = status;
        return record;
    }

    @Test
    public void recordsGiveTheStatusOfTheTrackAtTheirIndexAndMissingOnesAre500() {
        TrackSender.Response response = new TrackSender.Response();
        // Two records for three tracks: track 0 gets 200, track 1 gets 400, and track 2, which has
        // no record at its index, lands under 500.
        response.records = List.of(record(200), record(400));
        response.failedRecordCount = 1;
        List<Track> bulk = tracks(3);
        Map<Integer, List<Track>> byStatus = new HashMap<>();

        // handleResponse returns false for this partly failed answer.
        assertFalse(dispatcher.handleResponse(response, byStatus, bulk, false));
        assertEquals(List.of(bulk.get(0)), byStatus.get(200));
        assertEquals(List.of(bulk.get(1)), byStatus.get(400));
        assertEquals(List.of(bulk.get(2)), byStatus.get(500));
    }

    @Test
    public void anAnswerWithoutRecordsOrFailuresAcceptsTheWholeBulkAndNoAnswerNone() {
        List<Track> bulk = tracks(2);
        Map<Integer, List<Track>> byStatus = new HashMap<>();

        // A null response returns false and adds nothing to the map.
        assertFalse(dispatcher.handleResponse(null, byStatus, bulk, false));
        assertTrue(byStatus.isEmpty());
        // An empty Response returns true and files the whole bulk under 200; the same map, still
        // empty, is reused.
        assertTrue(dispatcher.handleResponse(new TrackSender.Response(), byStatus, bulk, false));
        assertEquals(bulk, byStatus.get(200));
    }

    @Test
    public void sendingStopsAtTheFirstBulkThatFails() {
        List<String> sent = new ArrayList<>();
        Drasavel.getInstance().setTrackSender(new TrackSender() {
            @Override public void trackEvent(SessionInfo sessionInfo, String json) { }
            // flushRecords goes through sendRecords, so both send paths log the payload and throw
            // a RequestException built from a request and an IOException.
            @Override public Response flushRecords(String records) { return sendRecords(records); }
            @Override public Response sendRecords(String records) {
                sent.add(records);
                throw new RequestException(new Request.Builder().url("http://127.0.0.1/tracks").build(), new java.io.IOException("refused"));
            }
        });

        Map<Integer, List<Track>> byStatus = dispatcher.sendAndGroup(tracks(3), 1, true, 0);

        // Three tracks go in, yet the sender is reached once: after the first exception nothing
        // more is sent and no track gets a status.
        assertEquals(1, sent.size());
        assertTrue(byStatus.isEmpty());
    }

    @Test
    public void aSendFailingWithoutAMessageEndsTheDispatchQuietly() {
        Drasavel.getInstance().setTrackSender(new TrackSender() {
            @Override public void trackEvent(SessionInfo sessionInfo, String json) { }
            @Override public Response flushRecords(String records) { return sendRecords(records); }
            @Override public Response sendRecords(String records) { throw new IllegalStateException(); }
        });

        // An exception with no message is not propagated; sendAndGroup returns an empty map
        // instead.
        assertTrue(dispatcher.sendAndGroup(tracks(2), 1, true, 0).isEmpty());
    }
}
