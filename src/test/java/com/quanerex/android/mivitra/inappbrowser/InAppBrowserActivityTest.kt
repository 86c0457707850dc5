/*
 * Robolectric tests that start the in-app browser screen from a view intent whose url query
 * parameter holds the target address, then check where that address went. The open helper builds
 * the activity with that intent and runs it through the valdatec open extension. Each test then
 * reads the shadow's next started activity, the finishing flag and the error frame of the bound
 * layout.
 */
package com.quanerex.android.mivitra.inappbrowser

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import com.valdatec.open
import databinding.InAppBrowserActivityBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The open_in_app_browser page action opens <scheme>://in-app-browser/?url=...; with the custom-tab
 * flag off, the screen hands an allowed URL to a browser and closes, and shows its error screen for
 * any other URL.
 */
@RunWith(RobolectricTestRunner::class)
class InAppBrowserActivityTest {

    /**
     * The address is pasted into the query without encoding. The addresses used here have no & or
     * #, so the screen reads each one back whole from the url parameter.
     */
    private fun open(url: String) = Robolectric.buildActivity(
        InAppBrowserActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://in-app-browser/?url=$url")),
    ).open()

    @Test
    fun anAllowedUrlIsHandedToTheBrowser() {
        val activity = open("https://www.marketplace.example/item/42")

        // nextStartedActivity pops the first intent the activity started, or gives null when it
        // started none.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://www.marketplace.example/item/42", started.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aUrlOffTheAllowedDomainsShowsTheErrorScreen() {
        val activity = open("https://elsewhere.test/")

        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
        // Binding takes the content frame's first child as the root of the activity's layout,
        // which is how the test reaches the error frame.
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        val errorContainer = InAppBrowserActivityBinding.bind(root).inAppBrowserFrameLayoutError
        // The error screen counts as shown once anything has been added to the error frame; what
        // was added is not checked.
        assertTrue(errorContainer.childCount > 0)
    }
}
