/*
 * Calls CustomWebViewClient's shouldOverrideUrlLoading with a plain WebView in a set-up activity.
 * The started intents and loaded URLs are then read from Robolectric shadows.
 */
package app.web.webview

import android.net.Uri
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomWebViewClientTest {

    /**
     * The AppCompat theme is set before setup, because AppCompatActivity refuses to start without
     * an AppCompat theme.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
    }.setup().get()
    private val webView = WebView(activity)
    private val client = CustomWebViewClient(activity, "Help")

    @Test
    fun aMeliLinkOpensTheAppsOwnScreen() {
        // This custom-scheme link starts an activity whose data is the link itself, limited to
        // this app's package.
        client.shouldOverrideUrlLoading(webView, "meli://in_app_report/report")

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Uri.parse("meli://in_app_report/report"), started.data)
        assertEquals(activity.packageName, started.`package`)
    }

    @Test
    fun onlyPagesOfTheAllowedDomainsAreLoaded() {
        client.shouldOverrideUrlLoading(webView, "https://other.example/page")
        // A page outside the allowed domains is never loaded into the WebView.
        assertNull(shadowOf(webView).lastLoadedUrl)

        client.shouldOverrideUrlLoading(webView, "https://help.bazaar.example/page")
        // A page on an allowed domain is loaded into the same WebView.
        assertEquals("https://help.bazaar.example/page", shadowOf(webView).lastLoadedUrl)
    }
}
