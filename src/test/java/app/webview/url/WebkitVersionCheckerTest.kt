/*
 * Calls shouldUseWebkit on links that differ in host and in the webkit-engine query value, and on
 * null.
 */
package app.webview.url

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Which deep links the landing screens hand to the version 2 web engine.
 */
@RunWith(RobolectricTestRunner::class)
class WebkitVersionCheckerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val checker = WebkitVersionChecker()

    @Test
    fun onlyTheWebviewHostWithEngineTwoOrNoneIsAccepted() {
        // A webview link without an engine parameter is accepted; its url parameter is
        // percent-encoded.
        assertTrue(checker.shouldUseWebkit(context, Uri.parse("shopapp://webview/?url=https%3A%2F%2Fshop.example")))
        assertTrue(checker.shouldUseWebkit(context, Uri.parse("shopapp://webview/?webkit-engine=2")))
        // An explicit engine 1 is refused.
        assertFalse(checker.shouldUseWebkit(context, Uri.parse("shopapp://webview/?webkit-engine=1")))
        // The home host is refused even with engine 2.
        assertFalse(checker.shouldUseWebkit(context, Uri.parse("shopapp://home/?webkit-engine=2")))
        // A null Uri is refused rather than throwing.
        assertFalse(checker.shouldUseWebkit(context, null))
    }
}
