/*
 * Drives LinkNavigator.open with four link types from a plain resumed activity and reads each
 * intent it starts. It then builds WebViewActivity from a blocker webview link and passes the
 * intercept address to its URL override hook. Started intents wait in one shared queue on the
 * application, so each open is followed by exactly one started() read; skipping one would make
 * later assertions read an older intent.
 */
package com.quanerex.android.user_blocker.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.navigation3.NavigationRequest
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent
import com.quanerex.android.user_blocker.activities.WebViewActivity
import com.valdatec.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The blocker screens open each link by its type; a web flow of the blocker ends when its page
 * reaches the address it is to intercept.
 */
@RunWith(RobolectricTestRunner::class)
class LinkNavigatorTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Removes and returns the oldest intent not yet read. If none is left, the call fails here,
     * because the platform value meets a non-null return type.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun linksOpenByTheirType() {
        // setup() runs create, start and resume, so the screen can start activities and its
        // isFinishing flag reflects any finish() call.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()

        // A "url" request must become an explicit WebViewActivity intent that carries the whole
        // request as a parcelable under extra_linkable.
        LinkNavigator.open(NavigationRequest.Builder("url", "https://verify.example/start").build(), screen)
        val web = started()
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals("https://verify.example/start", web.getParcelableExtra<NavigationRequest>("extra_linkable")?.link)

        // A "deeplink" request stays inside the app's own package with the link as its data. The
        // screen stays open because finish was not set.
        LinkNavigator.open(NavigationRequest.Builder("deeplink", "shopapp://home").build(), screen)
        val home = started()
        assertEquals(app.packageName, home.`package`)
        assertEquals("shopapp://home", home.data.toString())
        assertFalse(screen.isFinishing)

        // An "external" request is an ACTION_VIEW intent with no package, so any app may answer
        // it, and finish(true) closes the calling screen.
        LinkNavigator.open(NavigationRequest.Builder("external", "https://help.example").finish(true).build(), screen)
        val outside = started()
        assertNull(outside.`package`)
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertTrue(screen.isFinishing)

        // An unknown type still starts a screen: FinishActivity, named by string here.
        LinkNavigator.open(NavigationRequest.Builder("unknown", "https://help.example").build(), screen)
        assertEquals("com.quanerex.android.user_blocker.activities.FinishActivity", started().component?.className)
    }

    @Test
    fun aWebFlowEndsOnItsCallbackOrTheFinishScreenWhenItReachesTheInterceptAddress() {
        // The url and intercept parameters are percent-encoded; query appends further parameters
        // and must start with &.
        fun flow(query: String): WebViewActivity {
            val link = Uri.parse("shopapp://user-blocker/webview?url=https%3A%2F%2Fverify.example%2Fstart" +
                "&intercept=https%3A%2F%2Fverify.example%2Fdone$query")
            val web = Robolectric.buildActivity(WebViewActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
            // Runs the work that setup posted before the override is checked.
            shadowOf(Looper.getMainLooper()).idle()
            // True means the activity handled the intercept address itself instead of letting the
            // page load it.
            assertTrue(web.onUrlOverride(web.findViewById<WebViewComponent>(R.id.landing_webview)!!, "https://verify.example/done"))
            return web
        }

        // With a callback parameter, the flow opens that link with FLAG_ACTIVITY_CLEAR_TASK;
        // masking keeps the check true whatever other flags are set.
        flow("&callback=shopapp%3A%2F%2Fhome")
        val callback = started()
        assertEquals("shopapp://home", callback.data.toString())
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, callback.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)

        // Without a callback, the flow opens the blocker's finish link instead.
        flow("")
        assertEquals("shopapp://user-blocker/finish", started().data.toString())
    }
}
