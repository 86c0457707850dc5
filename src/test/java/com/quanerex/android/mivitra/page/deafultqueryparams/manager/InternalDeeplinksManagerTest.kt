/*
 * Robolectric tests of how InternalDeeplinksManager adds configured default query parameters to
 * webview links. Configurations either come from a local stub server, reached over LocalTls
 * through the valdatec.deeplinks.url system property, or are written straight into
 * DeeplinkLocalStorageImpl. startServer resets storage and sets the site id before each test, and
 * stopServer stops the server and removes the property. A config entry pairs a path, matched as a
 * regex or exactly, with a params map and a subdomain. The manager matches entries against the
 * host and path of the link's url parameter.
 */
package com.quanerex.android.mivitra.page.deafultqueryparams.manager

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.storage2.SiteIdStorage
import com.quanerex.android.restclient.configurator.RestClientConfigurator
import com.valdatec.LocalTls
import com.quanerex.android.mivitra.page.deafultqueryparams.datasource.impl.DeeplinkLocalStorageImpl
import com.quanerex.android.mivitra.page.deafultqueryparams.model.DeeplinkLocalStorage
import com.quanerex.android.mivitra.page.deafultqueryparams.model.DeeplinksData
import com.quanerex.android.mivitra.page.deafultqueryparams.model.ScopeChangeResult
import com.quanerex.android.mivitra.page.config.WebkitPage
import com.quanerex.android.mivitra.page.ui.DeeplinkResolver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.deeplinks.DeeplinksConfigServer
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InternalDeeplinksManagerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: DeeplinksConfigServer

    @Before
    fun startServer() {
        // Each test gets a fresh stub server built with the LocalTls configurator.
        server = DeeplinksConfigServer(LocalTls.configurator())
        // The rest client is configured for the application before any fetch the manager starts.
        RestClientConfigurator().configure(RuntimeEnvironment.getApplication())
        // Config fetches are pointed at the stub server's base address.
        System.setProperty("valdatec.deeplinks.url", server.baseUrl)
        SiteIdStorage(context).setSiteId("MLA")
        // Stored configs from an earlier test are cleared so they cannot match here.
        DeeplinkLocalStorageImpl().clear()
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("valdatec.deeplinks.url")
    }

    @Test
    fun startFetchesTheDefaultQueryParamsAndAddsTheMissingOnesToAPageLink() {
        server.setConfigs("production", """[{"path":"/item","params":{"source":"app","ref2":"page"},"subdomain":"www.shop"}]""")
        val manager = InternalDeeplinksManager(context)
        val link = Uri.parse("shopapp://webview/?url=https%3A%2F%2Fwww.shop.example%2Fitem&source=mine&ref=home")

        // start fetches the configuration in the background, so the first rewrite may come back
        // unchanged.
        manager.start("MLM")
        var rewritten = manager.rewriteDeeplink(link)
        // The link is rewritten again every 50 ms, with the main looper idled each time, until
        // ref2 appears or 10 seconds pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (rewritten.getQueryParameter("ref2") == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            rewritten = manager.rewriteDeeplink(link)
        }

        // The link keeps its own source and gains the configured ref2 only.
        assertEquals("mine", rewritten.getQueryParameter("source"))
        assertEquals("page", rewritten.getQueryParameter("ref2"))
        // The link's own parameters keep their order, and only the missing ref2 is appended: url,
        // source, ref, then ref2. source is not added a second time.
        assertEquals(listOf("url", "source", "ref", "ref2"), rewritten.queryParameterNames.toList())
    }

    @Test
    fun anExactPathWinsOverARegexOnTheSameSubdomainAndOtherLinksStayAsTheyAre() {
        DeeplinkLocalStorageImpl().saveLocalStorage(
            DeeplinkLocalStorage(
                Date(),
                listOf(
                    DeeplinksData("/item.*", hashMapOf("from" to "regex"), null, "www.shop"),
                    DeeplinksData("/item", hashMapOf("from" to "exact"), null, "www.shop"),
                    DeeplinksData("/cart", hashMapOf("from" to "other"), null, "m.shop")
                )
            )
        )
        val manager = InternalDeeplinksManager(context)
        fun rewrite(url: String) = manager.rewriteDeeplink(
            Uri.parse("shopapp://webview/").buildUpon().appendQueryParameter("url", url).build()
        ).getQueryParameter("from")

        // /item matches both "/item.*" and "/item"; the exact entry wins even though the regex is
        // listed first.
        assertEquals("exact", rewrite("https://www.shop.example/item"))
        // /items/2 matches only the regex entry.
        assertEquals("regex", rewrite("https://www.shop.example/items/2"))
        assertEquals(null, rewrite("https://www.shop.example/cart"))
        // A host without a dot gets no parameters even though its path is /item.
        assertEquals(null, rewrite("https://nodot/item"))
        val noUrl = Uri.parse("shopapp://webview/?path=/item")
        // A link with no url parameter comes back equal to the one given.
        assertEquals(noUrl, manager.rewriteDeeplink(noUrl))
    }

    @Test
    fun aScopeChangeFailsWhenItCannotBeFetchedOrIsTheStoredOneAndSucceedsOtherwise() = runBlocking {
        // changeScope is called inside runBlocking. Only the production scope has configs on the
        // server at first.
        server.setConfigs("production", config("/item", "from", "production"))
        val storage = DeeplinkLocalStorageImpl()
        storage.savePlatformId("MLM")
        storage.saveScope("production")
        // Stored state: platform MLM, scope production and one /item entry whose from is "stored".
        storage.saveLocalStorage(DeeplinkLocalStorage(Date(), listOf(DeeplinksData("/item", hashMapOf("from" to "stored"), null, "www.shop"))))
        val manager = InternalDeeplinksManager(context)
        val link = Uri.parse("shopapp://webview/?url=https%3A%2F%2Fwww.shop.example%2Fitem")

        // The server holds nothing for "test": the change fails and the stored params stay.
        assertEquals(ScopeChangeResult.FAILURE, manager.changeScope("test"))
        assertEquals("stored", manager.rewriteDeeplink(link).getQueryParameter("from"))
        // "test" was saved all the same, so asking for it again fails without a fetch.
        server.setConfigs("test", config("/item", "from", "test"))
        assertEquals(ScopeChangeResult.FAILURE, manager.changeScope("test"))
        assertEquals("stored", manager.rewriteDeeplink(link).getQueryParameter("from"))

        // The stored scope is now "test", so production counts as a change. It is fetched, and its
        // params replace the stored ones.
        assertEquals(ScopeChangeResult.SUCCESS, manager.changeScope("production"))
        assertEquals("production", manager.rewriteDeeplink(link).getQueryParameter("from"))
    }

    @Test
    fun thePageResolverRewritesTheAppsOwnLinksOnly() {
        DeeplinkLocalStorageImpl().saveLocalStorage(
            DeeplinkLocalStorage(Date(), listOf(DeeplinksData("/item", hashMapOf("from" to "stored"), null, "www.shop")))
        )
        // The resolver pairs the manager with the page config resolved from two nulls.
        val resolver = DeeplinkResolver(InternalDeeplinksManager(context), WebkitPage.resolvePageConfig(null, null))
        val page = "?url=https%3A%2F%2Fwww.shop.example%2Fitem"

        assertEquals("stored", resolver.resolve(Uri.parse("shopapp://webview/$page")).getQueryParameter("from"))
        // The same page under another scheme is passed through without default parameters.
        assertEquals(null, resolver.resolve(Uri.parse("otherapp://webview/$page")).getQueryParameter("from"))
    }

    @Test
    fun aStoredConfigPathThatIsNotARegexLeavesThePageLinkAsItIs() {
        // "/item(" has an unclosed group, so it is not a valid regex; the rewrite returns the link
        // unchanged instead of failing.
        DeeplinkLocalStorageImpl().saveLocalStorage(
            DeeplinkLocalStorage(Date(), listOf(DeeplinksData("/item(", hashMapOf("from" to "config"), null, "www.shop")))
        )
        val link = Uri.parse("shopapp://webview/?url=https%3A%2F%2Fwww.shop.example%2Fitems")
        assertEquals(link, InternalDeeplinksManager(context).rewriteDeeplink(link))
    }

    private fun config(path: String, key: String, value: String) =
        """[{"path":"$path","params":{"$key":"$value"},"subdomain":"www.shop"}]"""
}
