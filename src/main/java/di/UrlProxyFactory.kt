/*
 * Assembles a UrlProxyRuleStoreImpl from a context-backed UrlProxyRepository, a
 * UrlProxyRuleIosSerializer and a UrlProxyRuleIosMapper, with fresh instances of all three on each
 * createUrlProxyRuleStore call.
 */
package di

import android.content.Context
import app.urlproxy.UrlProxyRuleIosMapper
import app.urlproxy.UrlProxyRuleIosSerializer
import developer.urlproxy.UrlProxyRepository
import jalvovex.UrlProxyRuleStore
import jalvovex.UrlProxyRuleStoreImpl

internal class UrlProxyFactory(private val context: Context) {

    private fun createUrlProxyRepository(): UrlProxyRepository = UrlProxyRepository(context)

    fun createUrlProxyRuleStore(): UrlProxyRuleStore =
        UrlProxyRuleStoreImpl(
            createUrlProxyRepository(),
            UrlProxyRuleIosSerializer(),
            UrlProxyRuleIosMapper()
        )
}
