/*
 * Robolectric tests that host the landing fragment in a plain FragmentActivity and check what it
 * loads, shows and answers. host builds the fragment's arguments from a link with DeeplinkHelper,
 * adds the fragment synchronously and idles the main looper so work posted during its setup has
 * run. Tests then read the shadow web view's last loaded URL, the fragment's own toolbar and its
 * error view.
 */
package com.quanerex.android.mivitra.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent;
import com.quanerex.android.uicomponents.toolbar.MeliToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import deeplink4.DeeplinkHelper;

/**
 * The landing fragment hosted the way the tab-bar shell hosts it: its link handed in as the
 * fragment's arguments. It loads the page the link names and answers the page's legacy bridge
 * commands itself.
 */
@RunWith(RobolectricTestRunner.class)
public class WebkitLandingFragmentTest {

    private static WebkitLandingFragment host(String link) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        WebkitLandingFragment landing = new WebkitLandingFragment();
        // The arguments are built from the whole link, so the fragment reads the page address from
        // the link's url parameter.
        landing.setArguments(DeeplinkHelper.INSTANCE.createArgs(Uri.parse(link)));
        // commitNow adds the fragment at once, so its view exists when host returns.
        activity.getSupportFragmentManager().beginTransaction()
            .add(android.R.id.content, landing).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return landing;
    }

    @Test
    public void loadsItsPageAndAnswersABridgeCommand() {
        WebkitLandingFragment landing =
            host("shopapp://home?url=https%3A%2F%2Fwww.marketplace.example%2Fcart");
        WebViewComponent page = landing.getWebView();
        assertEquals("https://www.marketplace.example/cart", shadowOf(page.getWebView()).getLastLoadedUrl());

        // Connect registers the reply script before the js_request, so the set_title answer has a
        // script to be sent through.
        page.executeNative("{\"message_type\":\"connect\",\"args\":{\"js_invocation\":"
            + "{\"call_script\":\"bridge.receive(MSG)\",\"call_placeholder\":\"MSG\"}}}");
        page.executeNative("{\"message_type\":\"js_request\",\"method\":\"set_title\","
            + "\"args\":{\"title\":\"Ofertas\"},\"callback_msg\":\"cb1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // The title lands on the fragment's own toolbar, found in its view, and not on an activity
        // action bar.
        MeliToolbar toolbar = landing.requireView().findViewById(R.id.landing_toolbar);
        assertEquals("Ofertas", toolbar.getTitle().toString());
        // The answer may reach the page either as evaluated JavaScript or as a loaded javascript:
        // URL, so both are read.
        String reply = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        if (reply == null) {
            reply = shadowOf(page.getWebView()).getLastLoadedUrl();
        }
        assertTrue(reply, reply.contains("Success"));
    }

    @Test
    public void linkWithoutAPageShowsTheErrorInsteadOfLoading() {
        // The link has no url parameter, so no page address is loaded and the error view is made
        // visible.
        WebkitLandingFragment landing = host("shopapp://home");
        assertNull(shadowOf(landing.getWebView().getWebView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, landing.requireView().findViewById(R.id.landing_error_view).getVisibility());
    }

    @Test
    public void aBackStepThatIsNotANumberIsIgnored() {
        WebkitLandingFragment landing =
            host("shopapp://home?url=https%3A%2F%2Fwww.marketplace.example%2Fcart");
        // "cart" is not a number, so the step is ignored and the last loaded URL stays the cart
        // page.
        landing.goBack("cart");
        assertEquals("https://www.marketplace.example/cart",
            shadowOf(landing.getWebView().getWebView()).getLastLoadedUrl());
    }
}
