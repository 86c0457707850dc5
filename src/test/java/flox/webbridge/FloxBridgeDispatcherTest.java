/*
 * Each test builds a flow on a bare AppCompatActivity and sends bridge messages, collecting what
 * each callback receives in a plain list in call order. The first test goes through
 * FloxWebViewDelegate.onJsMessage, as a page's message would arrive. The others call
 * FloxBridgeDispatcher.INSTANCE.dispatch directly. The exact-list assertions check both the answer
 * text and that the callback ran once for each message.
 */
package flox.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.fenrerio.webview.FloxWebViewDelegate;
import app.fenrerio.webview.PageStateListener;

/**
 * A page shown in a webview brick calls into its flow through the web bridge, as the brick's web
 * component hands each message to its delegate: a "flox_event" names the event that the flow
 * performs, and the tracking methods become a tracking event of the flow.
 */
@RunWith(RobolectricTestRunner.class)
public class FloxBridgeDispatcherTest {

    @Test
    public void aPageInAWebviewBrickPerformsTheFloxEventItSends() {
        // setup takes the activity to resumed, giving the flow a live host whose started
        // activities the shadow records.
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final Flox flox = new Flox.FloxBuilder(host, "bridge").build();
        final List<Object> results = new ArrayList<>();
        final Map<String, Object> data = new HashMap<>();
        data.put("url", "shopapp://home");
        // The event is a map with a "type" and a nested "data" map holding the url, the shape the
        // deeplink event is read from.
        final Map<String, Object> deeplink = new HashMap<>();
        deeplink.put("type", "deeplink");
        deeplink.put("data", data);

        // The delegate gets only the flow's id, so the built flow must be found again by that id.
        // QuietPage ignores every page-state call, so only the callback and the started activity
        // show the outcome.
        new FloxWebViewDelegate(flox.getId(), new QuietPage()).onJsMessage(null, "flox_event", deeplink,
            (result, error) -> results.add(result));

        // One "Success" in the list means the callback ran once, with no failure.
        assertEquals(List.of("Success"), results);
        // getNextStartedActivity returns the first intent the shadow recorded, or null when none
        // was started.
        final Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull("the deeplink event was not performed", opened);
        assertEquals("shopapp://home", opened.getDataString());
    }

    @Test
    public void anEventTheFlowCannotPerformIsReportedBackToThePage() {
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final Flox flox = new Flox.FloxBuilder(host, "bridge").build();
        final List<Object> results = new ArrayList<>();
        final Map<String, Object> unknown = new HashMap<>();
        unknown.put("type", "launch_rocket");

        // Only the callback's arguments are checked for a type the flow cannot perform.
        FloxBridgeDispatcher.INSTANCE.dispatch(flox, "flox_event", unknown, (result, error) -> {
            results.add(result);
            results.add(error);
        });
        // A string payload is not a map, so no type can be read from it, and the message reports
        // that instead of a type name.
        FloxBridgeDispatcher.INSTANCE.dispatch(flox, "flox_event", "not an event", (result, error) -> {
            results.add(result);
            results.add(error);
        });

        // Each failed dispatch still answers once, with "info" as the result and an error naming
        // the type, or saying that the event had no type.
        assertEquals(List.of("info", "launch_rocket could not be performed.",
            "info", "Event with no type could not be performed."), results);
    }

    @Test
    public void aTrackingCallIsPerformedAsATrackingEventOfTheFlow() {
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final Flox flox = new Flox.FloxBuilder(host, "bridge").build();
        final List<Object> results = new ArrayList<>();
        final Map<String, Object> pageview = new HashMap<>();
        pageview.put("type", "pageview");
        pageview.put("path", "/help/faq");

        // "track_analytics" is routed to tracking, and a pageview with a path is answered with
        // "Success".
        FloxBridgeDispatcher.INSTANCE.dispatch(flox, "track_analytics", pageview, (result, error) -> results.add(result));

        assertEquals(List.of("Success"), results);
    }

    /**
     * The page's host view; the bridge does not touch it.
     */
    private static final class QuietPage implements PageStateListener {
        public void showLoading() { }
        public void showError(final Context context, final Integer statusCode) { }
        public void onAuthRequired() { }
        public void onContentLoaded() { }
        /**
         * No view is needed for animation in these tests.
         */
        public WebViewComponent getViewForAnimation() { return null; }
    }
}
