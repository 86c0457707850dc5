package com.quanerex.android.dynamic.core

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.dynamic.StoreSplitInstallerFactory

/**
 * A static link of the app's module catalog (res/raw/dynamic_modules.json) opens DynamicActivity, which
 * installs the module from the store and opens the module's own link with the query; a module that the
 * store doesn't offer, or a link that no module holds, shows the error screen instead.
 */
@RunWith(RobolectricTestRunner::class)
class DynamicActivityTest {

    private val help = "shopapp://help?url=https%3A%2F%2Fwww.marketplace.example%2Fhelp"

    @After
    fun clearStore() {
        System.clearProperty(StoreSplitInstallerFactory.SETTING)
    }

    private fun open(link: String): DynamicActivity {
        val screen = Robolectric.buildActivity(DynamicActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun theModuleLinkInstallsTheModuleThenOpensItsLink() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(help))
        assertEquals(DynamicActivity::class.java.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo.name)

        System.setProperty(StoreSplitInstallerFactory.SETTING, "other")
        val refused = open(help)
        assertFalse(refused.isFinishing)
        assertEquals(View.VISIBLE, refused.errorView.visibility)

        System.setProperty(StoreSplitInstallerFactory.SETTING, "help")
        val screen = open(help)
        assertTrue(screen.isFinishing)
        assertEquals("shopapp://webview/?url=https%3A%2F%2Fwww.marketplace.example%2Fhelp", shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test
    fun aLinkThatNoModuleHoldsShowsTheErrorScreen() {
        System.setProperty(StoreSplitInstallerFactory.SETTING, "help")
        val screen = open("shopapp://nothing")
        assertFalse(screen.isFinishing)
        assertEquals(View.VISIBLE, screen.errorView.visibility)
    }
}
