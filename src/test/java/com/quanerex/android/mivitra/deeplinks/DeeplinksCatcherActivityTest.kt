/*
 * Runs DeeplinksCatcherActivity under Robolectric against a local link service that the class
 * shares, registering link-to-target pairs on it per test. A test launches the catcher with a VIEW
 * intent and checks that the manifest resolves the link to it. It then polls the looper until the
 * catcher finishes and reads the activity it started. An app target opens inside the app's
 * package, while a failed lookup or an empty target opens the link itself outside it. Without a
 * link, the catcher stays open on its error view.
 */
package com.quanerex.android.mivitra.deeplinks

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.quanerex.android.mivitra.landing.R
import com.quanerex.android.restclient.configurator.RestClientConfigurator
import com.valdatec.LocalTls
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.deeplinks.DeeplinkTargetServer

/**
 * A web link of the site opens the catcher (through the manifest), which asks the link service
 * for the link's target and opens it in the app, or opens the link itself in a custom tab.
 */
@RunWith(RobolectricTestRunner::class)
class DeeplinksCatcherActivityTest {

    companion object {
        private var server: DeeplinkTargetServer? = null

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.stop()
            // Removes the API URL override so it does not outlive this class in the JVM.
            System.clearProperty("valdatec.api.url")
        }
    }

    private lateinit var links: DeeplinkTargetServer

    @Before
    fun pointTheAppAtTheLinkService() {
        // One server for the class, made once the app runs, so that it speaks the app's TLS.
        links = server ?: DeeplinkTargetServer(LocalTls.configurator()).also { server = it }
        // Set before configure, in every test, so each new application is configured with the
        // local service's URL.
        System.setProperty("valdatec.api.url", links.baseUrl)
        RestClientConfigurator().configure(RuntimeEnvironment.getApplication())
    }

    private fun launch(link: String?): DeeplinksCatcherActivity {
        val app = RuntimeEnvironment.getApplication()
        // A null link gives a VIEW intent with no data.
        val intent = Intent(Intent.ACTION_VIEW, link?.let(Uri::parse)).setPackage(app.packageName)
        // Resolution is checked only when there is a link, because an intent with no data cannot
        // match the catcher's link filter.
        if (link != null) {
            assertEquals(DeeplinksCatcherActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        }
        return Robolectric.buildActivity(DeeplinksCatcherActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper until the lookup has ended and the catcher closed; returns the screen it opened. */
    private fun opened(activity: DeeplinksCatcherActivity): Intent {
        val deadline = System.currentTimeMillis() + 20_000
        // The lookup completes away from the main looper, so this idles and sleeps until the
        // catcher finishes or 20 seconds pass.
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(activity.isFinishing)
        // The catcher's shadow gives the activity it started, and that intent is removed once
        // read.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun opensTheTargetTheServiceGivesForTheLink() {
        // Registers the pair the service returns; the catcher sends the whole URL, query included.
        links.link("https://www.shop.example/offers?day=1", "shopapp://home")

        val opened = opened(launch("https://www.shop.example/offers?day=1"))

        assertEquals(Uri.parse("shopapp://home"), opened.data)
        assertEquals(RuntimeEnvironment.getApplication().packageName, opened.`package`)
    }

    @Test
    fun opensTheLinkInACustomTabWhenTheServiceFails() {
        // No pair is registered for this link, so the lookup fails and the catcher falls back to
        // the link itself.
        val opened = opened(launch("https://www.shop.example/unknown"))

        assertEquals(Uri.parse("https://www.shop.example/unknown"), opened.data)
        // An intent outside the app's package marks the custom tab, as opposed to a screen of the
        // app.
        assertFalse(opened.`package` == RuntimeEnvironment.getApplication().packageName)
    }

    @Test
    fun opensTheLinkInACustomTabWhenTheTargetIsEmpty() {
        // An empty target counts the same as a failure, so the link itself is opened.
        links.link("https://www.shop.example/empty", "")

        assertEquals(Uri.parse("https://www.shop.example/empty"), opened(launch("https://www.shop.example/empty")).data)
    }

    @Test
    fun showsTheErrorWithoutALink() {
        val activity = launch(null)

        // With no link there is nothing to look up, so the catcher stays open, shows its error
        // view and hides its spinner.
        assertFalse(activity.isFinishing)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.deeplinks_landing_error_view).visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.deeplinks_landing_spinner).visibility)
    }
}
