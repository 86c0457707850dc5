/*
 * Robolectric tests of the web page screen opened from its deep link. screen builds the link,
 * checks through the package manager that it resolves to WebkitPageActivity, sets the activity up
 * and idles the main looper; open returns just the activity. connect finds the WebView in the view
 * tree, takes the channel the screen registered under WebviewSDKCommunicationChannel and sends
 * connect, so later answers and lifecycle events go through page.answer. Tests then read the
 * loaded URL, the last evaluated script, the finishing flag and the error layout.
 */
package com.quanerex.android.mivitra.page.ui

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.quanerex.android.mivitra.core.js.WebKitJavascriptChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The web page screen as the app opens it: the webview deep link resolves to WebkitPageActivity,
 * whose page fragment loads the link's url in its WebKitView. Robolectric's WebView runs no
 * JavaScript, so the test calls the page channel as the page's script would.
 */
@RunWith(RobolectricTestRunner::class)
class WebkitPageActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun open(page: String, query: String = "") = screen(page, query).get()

    private fun screen(page: String, query: String = ""): ActivityController<WebkitPageActivity> {
        // Uri.encode keeps any ? or & of the page inside the url parameter, while query is
        // appended raw as extra link parameters.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://webview/?url=" + Uri.encode(page) + query))
            .setPackage(app.packageName)
        // With the package set, resolution uses only this app's intent filters, and the check
        // fails if the link maps to another activity.
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(WebkitPageActivity::class.java.name, target)
        return Robolectric.buildActivity(WebkitPageActivity::class.java, intent).setup()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun connect(screen: WebkitPageActivity): WebKitJavascriptChannel {
        // The channel is the object the screen registered on its WebView; the cast fails if
        // another type was added.
        val channel = shadowOf(webView(screen.window.decorView))
            .getJavascriptInterface("WebviewSDKCommunicationChannel") as WebKitJavascriptChannel
        // The page's answer script is page.answer(MSG), with MSG as the placeholder for each
        // answer.
        channel.executeNative("""{"message_type":"connect","args":{"js_invocation":{"call_script":"page.answer(MSG)","call_placeholder":"MSG"}}}""")
        shadowOf(Looper.getMainLooper()).idle()
        return channel
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree has
     * none.
     */
    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theDeepLinkOpensThePageScreenWithItsPageLoaded() {
        val screen = open("https://www.marketplace.example/cart")

        val loaded = shadowOf(webView(screen.window.decorView)).lastLoadedUrl
        // The check only asks that the load starts with the page address, so extra text after it
        // is allowed.
        assertTrue(loaded, loaded.startsWith("https://www.marketplace.example/cart"))
    }

    @Test
    fun aLinkWithANonNumericExecutionContextStillLoadsItsPage() {
        // The execution context parameter is not a number, and the page is loaded anyway.
        val screen = open("https://www.marketplace.example/cart", "&internal_context_execution=abc")

        val loaded = shadowOf(webView(screen.window.decorView)).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("https://www.marketplace.example/cart"))
    }

    @Test
    fun aPageActionSentThroughThePageChannelRuns() {
        val screen = open("https://www.marketplace.example/cart")

        // A close request with numeric callback id 1 and empty args.
        connect(screen).executeNative("""{"message_type":"js_request","method":"close","callback_msg":1,"args":{}}""")
        shadowOf(Looper.getMainLooper()).idle()

        // The close action finishes the activity.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aPageOutsideTheAppsDomainsIsNotLoadedAndShowsTheErrorPage() {
        val screen = open("https://elsewhere.example/cart")

        // An address outside the app's domains is never loaded, and the error layout is present
        // and visible.
        assertNull(shadowOf(webView(screen.window.decorView)).lastLoadedUrl)
        assertNotNull(screen.findViewById<View>(resources2.ViewIds.webkit_error_layout)?.takeIf { it.isShown })
    }

    @Test
    fun thePageIsToldWhenItsScreenGoesAwayAndComesBack() {
        val controller = screen("https://www.marketplace.example/cart")
        connect(controller.get())
        val webView = shadowOf(webView(controller.get().window.decorView))

        // Pausing evaluates a view_disappeared event on the page; resuming evaluates
        // view_appeared.
        controller.pause()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(webView.lastEvaluatedJavascript, webView.lastEvaluatedJavascript.contains("view_disappeared"))
        controller.resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(webView.lastEvaluatedJavascript, webView.lastEvaluatedJavascript.contains("view_appeared"))
    }

    @Test
    fun anInterruptedPermissionRequestLeavesThePageOpen() {
        val screen = open("https://www.marketplace.example/cart")
        val page = screen.supportFragmentManager.fragments.filterIsInstance<WebkitPageFragment>().single()

        // Empty arrays stand for a permission request the user interrupted; the page fragment gets
        // them with code 122.
        page.onRequestPermissionsResult(122, emptyArray(), IntArray(0))
        assertFalse(screen.isFinishing)
    }
}
