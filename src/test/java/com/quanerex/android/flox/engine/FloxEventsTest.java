/*
 * Drives a Flox built on a fresh Robolectric host activity by parsing event JSON through the flow
 * and dispatching it, idling the main looper around each step so posted work is done before the
 * asserts. Rendering tests read the intent the host started and build that screen with it. Event
 * tests read the flow's storage, where each update_storage event leaves one key mapped to 1, which
 * comes back as the double 1.0.
 */
package com.quanerex.android.flox.engine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.flox.engine.behaviours.FloxEventListener;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The rules the events of a flow rest on: which screen a rendered brick opens, how a list of events
 * is run, and how a posted notification reaches the events a screen subscribed.
 */
@RunWith(RobolectricTestRunner.class)
public class FloxEventsTest {

    /**
     * Template of an update_storage event: the first %s is the mode (merge or replace in these
     * tests), the second is the single key it stores, always with the value 1.
     */
    private static final String STORE = "{\"type\":\"update_storage\",\"data\":{\"mode\":\"%s\",\"storage_data\":{\"%s\":1}}}";

    /**
     * Built once per test instance, and JUnit makes a new instance for each test, so no two tests
     * share a host or its record of started activities.
     */
    private final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * For example, store("merge", "a") yields an event that merges {"a":1} into the storage.
     */
    private static String store(final String mode, final String key) {
        return String.format(STORE, mode, key);
    }

    /**
     * A parsed brick's data reaches it on the main thread, as an answer's does before the flow
     * performs it.
     */
    private static void perform(final Flox flox, final String json) {
        // Parsed through the flow itself, so the event's data is read as the flow reads it.
        final FloxEvent<?> event = flox.getAnalyticsInfo().fromJson(json, FloxEvent.class);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        flox.dispatchEvent(event);
        // The second idle runs what the dispatch posted to the main looper, so the caller can
        // assert at once.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private String screenFor(final String module, final String headerMode) throws ClassNotFoundException {
        // Each call builds its own Flox, named after the module argument, and renders a container
        // whose header brick carries headerMode.
        final Flox flox = new Flox.FloxBuilder(host, module).build();
        perform(flox, "{\"type\":\"register_and_render\",\"data\":{\"brick\":{\"id\":\"page\",\"ui_type\":\"container\","
            + "\"bricks\":[{\"id\":\"top\",\"ui_type\":\"header\",\"data\":{\"standard_header\":{\"mode\":\"" + headerMode
            + "\",\"title\":\"Profile\"}}},{\"id\":\"body\",\"ui_type\":\"list\"}]}}}");
        // The chosen class is read from the intent the render started from the host, not
        // predicted.
        final Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        final String screen = started.getComponent().getClassName();
        // Building that class with the same intent checks that the chosen screen also starts with
        // this brick; asSubclass fails the test if the name is not an Activity.
        Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), started).setup();
        return screen;
    }

    @Test
    public void theHeaderModeOfARenderedBrickPicksItsScreen() throws ClassNotFoundException {
        // Expanded maps to FloxHeaderActivity, transparent to FloxAndesHeaderActivity, and
        // collapsed to the plain FloxActivity.
        assertEquals(FloxHeaderActivity.class.getName(), screenFor("expanded", "expanded"));
        assertEquals(FloxAndesHeaderActivity.class.getName(), screenFor("transparent", "transparent"));
        assertEquals(FloxActivity.class.getName(), screenFor("collapsed", "collapsed"));
    }

    @Test
    public void aHeadingExpandedHeaderStillTitlesItsHeaderView() {
        final Flox flox = new Flox.FloxBuilder(host, "heading").build();
        perform(flox, "{\"type\":\"register_and_render\",\"data\":{\"brick\":{\"id\":\"page\",\"ui_type\":\"container\","
            + "\"bricks\":[{\"id\":\"top\",\"ui_type\":\"header\",\"data\":{\"standard_header\":{\"mode\":\"expanded\","
            + "\"is_heading\":true,\"title\":\"Profile\"}}},{\"id\":\"body\",\"ui_type\":\"list\"}]}}}");
        // is_heading does not change the choice: an expanded header still lands on
        // FloxHeaderActivity, which is built straight from the started intent.
        final Activity screen = Robolectric.buildActivity(FloxHeaderActivity.class,
            Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        // Idled so work posted during setup is done before the title is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Profile", ((TextView) screen.findViewById(FloxViewIds.HEADER_TITLE)).getText().toString());
    }

    @Test
    public void executeEventsRunsEachEventAfterTheOneBeforeCompletes() {
        final Flox flox = new Flox.FloxBuilder(host, "sequence").build();
        // This deeplink does not complete here, as the missing c below shows; it is the event that
        // blocks the rest of a list.
        final String neverCompletes = "{\"type\":\"deeplink\",\"data\":{\"url\":\"\"}}";

        perform(flox, "{\"type\":\"execute_events\",\"data\":{\"events\":[" + store("merge", "a") + ","
            + store("replace", "b") + "," + neverCompletes + "," + store("merge", "c") + "]}}");
        // Trace: merge a gives {a}, replace b drops a and leaves {b}, the deeplink never
        // completes, so merge c never runs and the storage stays {b:1.0}.
        assertEquals(Map.of("b", 1.0), flox.getStorage().getAll());

        // execute_events_sync does not wait on the blocking deeplink: merge d still runs, turning
        // {b} into {b, d}.
        perform(flox, "{\"type\":\"execute_events_sync\",\"data\":{\"events\":[" + neverCompletes + ","
            + store("merge", "d") + "]}}");
        assertEquals(Map.of("b", 1.0, "d", 1.0), flox.getStorage().getAll());
    }

    @Test
    public void aPostedNotificationRunsTheEventsTheScreenSubscribed() {
        final Flox flox = new Flox.FloxBuilder(host, "notify").build();
        // Renders a list brick and builds its FloxActivity, so the subscription below is made
        // while a screen of this flow is running.
        perform(flox, "{\"type\":\"register_and_render\",\"data\":{\"brick\":{\"id\":\"page\",\"ui_type\":\"list\"}}}");
        Robolectric.buildActivity(FloxActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup();
        perform(flox, "{\"type\":\"subscribe_notification\",\"data\":{\"name\":\"cart_changed\",\"events\":["
            + store("merge", "cart") + "]}}");

        // A notification under another name runs nothing, so the storage stays empty.
        perform(flox, "{\"type\":\"post_notification\",\"data\":{\"name\":\"other\",\"notification_data\":{}}}");
        assertEquals(Map.of(), flox.getStorage().getAll());
        // The subscribed name runs its events, leaving cart at 1.0; the notification's items value
        // is not what lands in storage.
        perform(flox, "{\"type\":\"post_notification\",\"data\":{\"name\":\"cart_changed\",\"notification_data\":{\"items\":2}}}");
        assertEquals(Map.of("cart", 1.0), flox.getStorage().getAll());
    }

    @Test
    public void anEventListenerDispatchesTheNotificationsItsFloxSubscribed() {
        final Flox flox = new Flox.FloxBuilder(host, "listen").build();
        perform(flox, "{\"type\":\"subscribe_notification\",\"data\":{\"name\":\"cart_changed\",\"events\":["
            + store("merge", "cart") + "]}}");
        // No screen is rendered here: the listener gets the flow, a brick id and the host, plus a
        // map keyed by the notification name, and still reaches the flow's subscription.
        new FloxEventListener(flox, "page", host).onEvent(new HashMap<>(Map.of("cart_changed", 2)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Map.of("cart", 1.0), flox.getStorage().getAll());
    }
}
