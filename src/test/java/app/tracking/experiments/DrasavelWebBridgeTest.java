package app.tracking.experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web pages' tracks (DrasavelCallback.sendTrackFromWebView): a view with its event data becomes
 * the tracker's track; one without a type is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class DrasavelWebBridgeTest {

    private final DrasavelWebBridge bridge = new DrasavelWebBridge(RuntimeEnvironment.getApplication());

    @Test
    public void aPageViewBecomesAViewTrackWithItsData() {
        bridge.sendTrackFromWebView("{\"path\":\"/cart\",\"type\":\"VIEW\",\"event_data\":{\"items\":\"two\"}}");

        assertEquals("view", bridge.track.getType());
        assertEquals("/cart", bridge.track.getPath());
        assertEquals("two", String.valueOf(bridge.track.getEventDataMap().get("items")));
    }

    @Test
    public void aTrackWithoutTypeIsDropped() {
        bridge.sendTrackFromWebView("{\"path\":\"/cart\"}");

        assertNull(bridge.track);
    }
}
