/*
 * Builds RBAWebViewActivity from an intent, runs the main looper and reads the last URL loaded
 * into the landing web view through its shadow. The launcher test picks the page from a system
 * property. The link test takes it from the url query parameter.
 */
package com.valdatec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.quanerex.android.mivitra.landing.R;
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen, started as the launcher, loads the home page in the landing web view; a link
 * that names a page loads that page instead.
 */
@RunWith(RobolectricTestRunner.class)
public class RBAWebViewActivityTest {

    @After
    public void clearSetting() {
        // System properties belong to the JVM and outlive each test's application, so without this
        // a later test would see this home URL.
        System.clearProperty("valdatec.home.url");
    }

    private static String loadedUrl(Intent intent) {
        Activity home = Robolectric.buildActivity(RBAWebViewActivity.class, intent).setup().get();
        // Lets the page load that was posted during setup run before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebViewComponent page = home.findViewById(R.id.landing_webview);
        // Null when nothing was loaded, which the tests' assertEquals reports as a mismatch.
        return shadowOf(page.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void launcherLoadsTheHomePageOfTheSetting() {
        System.setProperty("valdatec.home.url", "https://www.marketplace.example/ofertas");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Checks that the manifest sends the launcher intent to this activity, so the test covers
        // the real launch path.
        assertEquals(RBAWebViewActivity.class.getName(),
            RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        assertEquals("https://www.marketplace.example/ofertas", loadedUrl(launcher));
    }

    @Test
    public void homeLinkWithAUrlLoadsThatPage() {
        // This test sets no home URL, so the page can come only from the percent-encoded url
        // parameter.
        assertEquals("https://www.marketplace.example/cart", loadedUrl(new Intent(Intent.ACTION_VIEW,
            Uri.parse("shopapp://home?url=https%3A%2F%2Fwww.marketplace.example%2Fcart"))));
    }
}
