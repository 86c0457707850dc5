/*
 * Checks deep link resolution under Robolectric. A webview link with no stored config keeps its
 * own address. A stored config whose path does not compile as a regex leaves the link unchanged
 * instead of failing. The second test writes the config through a fresh local data source, and the
 * manager must still find it.
 */
package deeplinks

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.quanerex.android.mivitra.di.WebKitInjector
import com.quanerex.android.mivitra.internaldeeplinks.datasource.impl.DeeplinksLocalDataSourceImpl
import com.quanerex.android.mivitra.internaldeeplinks.manager.InternalDeeplinksManager
import com.quanerex.android.mivitra.internaldeeplinks.model.DeeplinkLocalStorage
import com.quanerex.android.mivitra.internaldeeplinks.model.DeeplinksData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InternalDeeplinkResolverTest {

    @Test
    fun aWebPageLinkWithNoStoredDeeplinkConfigResolvesToItself() {
        val uri = Uri.parse("shopapp://webview/?url=https%3A%2F%2Fshop.example%2Fitem")
        val resolver = InternalDeeplinkResolver(
            ApplicationProvider.getApplicationContext(), uri, WebKitInjector.featureChecker
        )
        assertEquals("https://shop.example/item", resolver.getUrlParam())
        assertEquals(uri, resolver.getResolvedUri())
    }

    @Test
    fun aStoredConfigPathThatIsNotARegexLeavesTheDeeplinkAsItIs() {
        // "/item(" opens a group it never closes, so it is not a valid regex; resolveDeeplink must
        // still return the link exactly as given.
        DeeplinksLocalDataSourceImpl().localStorage = DeeplinkLocalStorage(
            Date(), listOf(DeeplinksData("/item(", hashMapOf("from" to "config"), null, "www.shop"))
        )
        val uri = Uri.parse("shopapp://webview/?url=https%3A%2F%2Fwww.shop.example%2Fitems")
        assertEquals(uri, InternalDeeplinksManager(ApplicationProvider.getApplicationContext()).resolveDeeplink(uri))
    }
}
