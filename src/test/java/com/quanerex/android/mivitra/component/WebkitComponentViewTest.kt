/*
 * Installs a WebkitComponentView as the content of a fresh FragmentActivity and loads URLs into
 * it. The helper digs the WebView out from two levels down the component's view tree. It then asks
 * Robolectric's shadow for the last URL that WebView was told to load; the value is null when the
 * component declined the URL.
 */
package com.quanerex.android.mivitra.component

import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The embeddable web component: a screen adds it and loads a page of the app's domains in it.
 */
@RunWith(RobolectricTestRunner::class)
class WebkitComponentViewTest {

    private val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val component = WebkitComponentView(screen).also { screen.setContentView(it) }

    private fun loaded(url: String): String? {
        component.loadUrl(url)
        shadowOf(Looper.getMainLooper()).idle()
        // Relies on the component's first child being a group whose first child is the WebView.
        val webView = (component.getChildAt(0) as ViewGroup).getChildAt(0) as WebView
        return shadowOf(webView).lastLoadedUrl
    }

    @Test
    fun theComponentLoadsItsUrl() {
        val loaded = loaded("https://www.marketplace.example/offers")

        // startsWith allows extra text after the given URL, and the loaded value doubles as the
        // failure message.
        assertTrue(loaded, loaded!!.startsWith("https://www.marketplace.example/offers"))
        assertEquals(Uri.parse("https://www.marketplace.example/offers"), component.getCurrentUri())
    }

    @Test
    fun aUrlOutsideTheAppsDomainsIsNotLoaded() {
        assertNull(loaded("https://elsewhere.example/offers"))
        // A refused URL also leaves the component's current URI empty.
        assertEquals(Uri.EMPTY, component.getCurrentUri())
    }
}
