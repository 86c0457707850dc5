package deeplinks

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.quanerex.android.mivitra.di.WebKitInjector
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
