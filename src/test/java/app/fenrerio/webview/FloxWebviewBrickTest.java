/*
 * Drives the Flox engine under Robolectric: a render event puts a webview brick on a FloxActivity,
 * and the tests check what the brick loads, its user agent, and how links the page opens are
 * sorted and routed. show builds a Flox on the shared host activity, dispatches the event, starts
 * the activity the host was asked to open and finds the brick in its views. click hands a fake
 * request to the web view client and returns the next activity the host starts, and leaveTheScreen
 * destroys the screen after each test.
 */
package app.fenrerio.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxActivity;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.widgets.webview.FloxUrlType;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * A flow's webview brick shows its page, and the links the page opens go through UrlRouter.
 * Robolectric's WebView loads nothing, so the page's clicks are the web view client's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class FloxWebviewBrickTest {

    /**
     * The page most tests show; its host must count as one of the app's, since the first test
     * expects it to load.
     */
    private static final String PAGE = "https://www.marketplace.example/help";

    /**
     * Every intent Flox starts is recorded on this activity's shadow, which show and click read
     * back.
     */
    private final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private Flox flox;
    /**
     * Kept so leaveTheScreen can end the activity after the test; null if show was never called.
     */
    private ActivityController<FloxActivity> screen;

    /**
     * The screen leaves the app's message bus, as it does when a user leaves it, so later tests'
     * notifications don't reach it.
     */
    @After
    public void leaveTheScreen() {
        if (screen != null) {
            // Pausing, stopping then destroying walks the activity through the lifecycle a user
            // leaving it would.
            screen.pause().stop().destroy();
        }
    }

    private FloxWebView show(final String url) {
        flox = new Flox.FloxBuilder(host, "help").build();
        // The JSON is a register_and_render event with one brick of ui_type webview whose data
        // holds the url; the url is spliced in unescaped, so a quote in it would break the JSON.
        final FloxEvent<?> render = flox.getAnalyticsInfo().fromJson("{\"type\":\"register_and_render\",\"data\":{\"brick\":"
            + "{\"id\":\"page\",\"ui_type\":\"webview\",\"data\":{\"url\":\"" + url + "\"}}}}", FloxEvent.class);
        // The main looper is idled before and after the dispatch so that work Flox posts to the
        // main thread has run before the started intent is read.
        idle();
        flox.dispatchEvent(render);
        idle();
        // Rendering makes the host start an activity, and that intent is used to build the
        // FloxActivity the brick lives on.
        final Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        screen = Robolectric.buildActivity(FloxActivity.class, started).setup();
        idle();
        // Searches from the content root; returns null when no brick was rendered, which the first
        // test reports with its message.
        return find(screen.get().findViewById(android.R.id.content));
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first FloxWebView found, checking a view before its
     * children.
     */
    private static FloxWebView find(final View view) {
        if (view instanceof FloxWebView) {
            return (FloxWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final FloxWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Stands in for a tap on a link: a main-frame GET with a user gesture, no redirect and no
     * headers.
     */
    private Intent click(final WebView webView, final String link) {
        final WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // The client must return true, meaning the app rather than the web view handles the link;
        // the started intent then shows where the router sent it.
        assertTrue(Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request));
        idle();
        // Null when the router started no activity.
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aWebviewBrickShowsItsPageAndRoutesTheLinksItOpens() {
        final FloxWebView brick = show(PAGE);
        assertNotNull("no webview brick on the screen", brick);
        final WebView webView = brick.getWebViewComponent().getWebView();
        // The shadow records the last url the web view loaded, so this shows the brick asked for
        // PAGE.
        assertEquals(PAGE, Shadows.shadowOf(webView).getLastLoadedUrl());
        // The user agent itself is the failure message, so a mismatch prints what it was.
        assertTrue(webView.getSettings().getUserAgentString(), webView.getSettings().getUserAgentString().contains("-Android/"));

        final Intent home = click(webView, "shopapp://home");
        // An app scheme link is started with its own uri as the intent data.
        assertEquals(Uri.parse("shopapp://home"), home.getData());
        final Intent page = click(webView, "https://www.marketplace.example/item");
        // A web link is started with its target in a url query parameter rather than as the data
        // uri itself.
        assertEquals("https://www.marketplace.example/item", page.getData().getQueryParameter("url"));
    }

    @Test
    public void aPageOutsideTheAppsDomainsShowsTheErrorInsteadOfLoading() {
        final FloxWebView brick = show("https://elsewhere.test/help");
        // A page outside the app's domains is never loaded, and the web view component is hidden.
        assertEquals(null, Shadows.shadowOf(brick.getWebViewComponent().getWebView()).getLastLoadedUrl());
        assertEquals(View.GONE, brick.getWebViewComponent().getVisibility());
    }

    @Test
    public void theRouterSortsLinksByWhatTheAppCanOpen() {
        show(PAGE);
        // The router needs a Flox before it can sort urls, so it is set up after show built one.
        UrlRouter.INSTANCE.initUrlHandler(flox);
        assertEquals(FloxUrlType.INTERNAL, UrlRouter.INSTANCE.getUrlType(Uri.parse("shopapp://home"), host));
        // shop.bazaar.example is a web url while notbazaar.example is external, so the domain
        // match respects host labels rather than a plain text suffix.
        assertEquals(FloxUrlType.WEB_URL, UrlRouter.INSTANCE.getUrlType(Uri.parse("https://shop.bazaar.example/a"), host));
        assertEquals(FloxUrlType.EXTERNAL, UrlRouter.INSTANCE.getUrlType(Uri.parse("https://notbazaar.example/a"), host));
        // An app scheme whose host names no screen is treated as external.
        assertEquals(FloxUrlType.EXTERNAL, UrlRouter.INSTANCE.getUrlType(Uri.parse("shopapp://no_such_screen"), host));
    }

    @Test
    public void onlyAppsUnderTheOwnPackagesCountAsTheAppsOwn() throws Exception {
        show(PAGE);
        UrlRouter.INSTANCE.initUrlHandler(flox);
        // Both packages contain com.quanerex, but only the one that starts with it counts as the
        // app's own.
        handle("com.quanerex.wallet", "walletapp");
        handle("org.example.com.quanerex", "otherapp");
        assertEquals(FloxUrlType.INTERNAL, UrlRouter.INSTANCE.getUrlType(Uri.parse("walletapp://home"), host));
        assertEquals(FloxUrlType.EXTERNAL, UrlRouter.INSTANCE.getUrlType(Uri.parse("otherapp://home"), host));
    }

    /**
     * Registers a fake installed activity that answers VIEW intents for the scheme, so the package
     * manager can resolve such links to it.
     */
    private void handle(final String packageName, final String scheme) throws Exception {
        final ComponentName app = new ComponentName(packageName, packageName + ".Main");
        Shadows.shadowOf(host.getPackageManager()).addActivityIfNotPresent(app);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // DEFAULT is added because implicit activity starts only match filters that carry that
        // category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        Shadows.shadowOf(host.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void aWebLinkReachesTheWebViewWithItsWholeQuery() {
        final WebView webView = show(PAGE).getWebViewComponent().getWebView();
        final Intent page = click(webView, "https://www.marketplace.example/item?id=7&color=red");
        // The whole url, both query parameters included, comes back from the url parameter, so the
        // link is encoded into it rather than split apart.
        assertEquals("https://www.marketplace.example/item?id=7&color=red", page.getData().getQueryParameter("url"));
    }
}
