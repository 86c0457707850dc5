/*
 * Robolectric tests that open the home deep link in RBAWebViewActivity, find its landing web view
 * and drive the legacy commands by feeding JSON strings to executeNative. send wraps a method and
 * its arguments in a js_request with the fixed callback id cb1, and reply idles the main looper
 * before reading what was handed back to the web view. Each assertion therefore checks the text
 * returned to the page rather than a return value. The screen and page fields are set afresh by
 * showHome before every test.
 */
package com.quanerex.android.mivitra.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent;
import com.valdatec.RBAWebViewActivity;
import com.valdatec.RemoteFlags;

import kotlin.Pair;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Legacy bridge commands sent the way a page sends them: a js_request message to the web view's
 * channel, handled by the landing screen through CommandFactory.
 */
@RunWith(RobolectricTestRunner.class)
public class WebkitLandingBridgeTest {

    // The web view error flag lets the page's error reports ("track") through.
    @ClassRule
    public static final RemoteFlags FLAGS = new RemoteFlags(new Pair<>("webview_error", true));

    /**
     * Typed as AppCompatActivity for its support action bar, and cast to WebkitLandingActivity
     * where a test calls onActivityResult.
     */
    private AppCompatActivity screen;
    private WebViewComponent page;

    @Before
    public void showHome() {
        // The home link is set up through the full activity lifecycle, so the landing web view
        // exists when it is looked up.
        screen = Robolectric.buildActivity(RBAWebViewActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://home"))).setup().get();
        page = screen.findViewById(R.id.landing_webview);
        // Connect gives the page's reply script, bridge.receive(MSG), in which MSG is the
        // placeholder for each reply. It is sent before any js_request so later replies have a
        // script to go through.
        page.executeNative("{\"message_type\":\"connect\",\"args\":{\"js_invocation\":"
            + "{\"call_script\":\"bridge.receive(MSG)\",\"call_placeholder\":\"MSG\"}}}");
    }

    /**
     * args is pasted into the JSON as raw text, so a caller passes a JSON object or, as the
     * deeplink test does, a bare JSON string literal.
     */
    private String send(String method, String args) {
        page.executeNative("{\"message_type\":\"js_request\",\"method\":\"" + method
            + "\",\"args\":" + args + ",\"callback_msg\":\"cb1\"}");
        return reply();
    }

    private String reply() {
        // Idling runs the work the command posted to the main thread, so the reply is in the
        // shadow web view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The reply goes back through the page's call script, evaluated or loaded as a javascript: URL.
        String evaluated = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        // A script that was evaluated wins. Otherwise the last loaded URL is returned, which is
        // null when nothing was loaded.
        return evaluated != null ? evaluated : shadowOf(page.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void setTitleNamesTheScreen() {
        String reply = send("set_title", "{\"title\":\"Ofertas\"}");
        assertEquals("Ofertas", screen.getSupportActionBar().getTitle());
        // The reply is the assertion message, so a failure prints what the page received.
        assertTrue(reply, reply.contains("Success"));
    }

    @Test
    public void unknownCommandIsAnsweredWithAnError() {
        String reply = send("no_such_method", "{}");
        // The unknown method's name is echoed back in the error text.
        assertTrue(reply, reply.contains("no_such_method - method was not found"));
    }

    @Test
    public void publishWithoutATopicIsAValidationError() {
        String reply = send("dispatch_event", "{\"data\":{}}");
        // An empty data object has no topic, so the reply names both the validation error and the
        // missing field.
        assertTrue(reply, reply.contains("validation_error") && reply.contains("topic"));
    }

    @Test
    public void shareSheetAnswersThePage() {
        String reply = send("share_sheet", "{\"title\":\"Order\",\"data\":\"https://shop.example/o/42\"}");
        // String.valueOf keeps the failure message printable if reply is null. The check only asks
        // that the callback id cb1 came back.
        assertTrue(String.valueOf(reply), reply != null && reply.contains("cb1"));
    }

    @Test
    public void anErrorReportWithoutExtrasIsTracked() {
        String reply = send("track", "{\"type\":\"error\",\"message\":\"Checkout failed\"}");
        assertTrue(reply, reply.contains("Success"));
    }

    @Test
    public void aPickedImageIsAnsweredOnceAndNotByALaterResult() {
        // An empty mimeTypes list is enough to start a pick that waits for an activity result.
        send("pick_image", "{\"mimeTypes\":[]}");
        // The cancelled result still carries image data, so the error answer cannot come from a
        // missing URI.
        Intent cancelled = new Intent().setData(Uri.parse("content://media/external/images/1"));
        ((WebkitLandingActivity) screen).onActivityResult(1010, Activity.RESULT_CANCELED, cancelled);
        // A cancelled result for request code 1010 answers the pending pick with PICK_FILE_ERROR.
        assertTrue(reply().contains("PICK_FILE_ERROR"));

        // The marker address "idle" becomes the last loaded URL. The reply read after the second
        // result must still be that marker, so the pick already answered is not answered again.
        page.getWebView().loadUrl("idle");
        ((WebkitLandingActivity) screen).onActivityResult(1010, Activity.RESULT_CANCELED, cancelled);
        assertEquals("idle", reply());
    }

    @Test
    public void aDeeplinkThatIsNotAnObjectIsAValidationError() {
        // The arguments are a JSON string instead of an object, which the command rejects as a
        // validation error.
        String reply = send("open_external_deeplink", "\"shopapp://home\"");
        assertTrue(reply, reply.contains("validation_error"));
    }
}
