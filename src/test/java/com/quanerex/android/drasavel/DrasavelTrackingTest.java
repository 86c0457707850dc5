package com.quanerex.android.drasavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tracker as the app starts it (DrasavelConfigurator: sandbox mode, TrackingModule's sender): an
 * event is queued, stored and dispatched to that sender. Its own sandbox, so the tracker starts
 * afresh with this app, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.quanerex.android.drasavel")
public class DrasavelTrackingTest {

    @Test
    public void anEventIsDispatchedToTheAppsSender() throws Exception {
        Drasavel.eventBuilder("/checkout/congrats").putValue("item_id", "MLA1").send();

        SimulatedTrackSender sender = (SimulatedTrackSender) Drasavel.getInstance().getTrackSender();
        List<Map> sent = List.of();
        long deadline = System.currentTimeMillis() + 20_000;
        while (sent.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            sent = sender.sentTracks.stream()
                .filter(track -> "/checkout/congrats".equals(track.get("path")))
                .collect(Collectors.toList());
        }
        assertEquals(1, sent.size());
        assertEquals("event", sent.get(0).get("type"));
        assertTrue(String.valueOf(sent.get(0)), String.valueOf(sent.get(0).get("event_data")).contains("MLA1"));
    }
}
