/*
 * Runs the catcher with the remote flag is_deeplink_alias_landing_enabled forced off by a class
 * rule. No link service is set up for this class. A browser activity is registered in
 * Robolectric's package manager with a VIEW filter for https, so the link can resolve to it. The
 * test checks that the catcher finishes after starting that browser with the link unchanged.
 */
package com.quanerex.android.mivitra.deeplinks

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.valdatec.RemoteFlags
import com.valdatec.open
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * With the alias landing flag off, the catcher asks no service: it hands the link to the browser.
 */
@RunWith(RobolectricTestRunner::class)
class DeeplinksCatcherBrowserTest {

    companion object {
        @ClassRule
        @JvmField
        val flags = RemoteFlags("is_deeplink_alias_landing_enabled" to false)
    }

    @Test
    fun opensTheLinkInTheBrowserWithoutAskingTheService() {
        val app = RuntimeEnvironment.getApplication()
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        // The activity has to be known to the package manager before it can be given an intent
        // filter.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            // CATEGORY_DEFAULT is needed because an implicit startActivity only matches filters
            // that declare it.
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val link = Uri.parse("https://www.shop.example/offers")

        // Unlike the catcher's other tests, the intent has no package, because the link is not
        // resolved through the manifest here.
        val activity = Robolectric.buildActivity(DeeplinksCatcherActivity::class.java, Intent(Intent.ACTION_VIEW, link)).open()

        assertTrue(activity.isFinishing)
        val opened = shadowOf(activity).nextStartedActivity
        // The started intent names the fake browser and carries the original link as its data.
        assertEquals(browser, opened.component)
        assertEquals(link, opened.data)
    }
}
