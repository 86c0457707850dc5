package di

import android.content.Context
import app.urlproxy.UrlProxyRuleIosMapper
import app.urlproxy.UrlProxyRuleIosSerializer
import developer.urlproxy.UrlProxyRepository
import jalvovex.UrlProxyRuleStore
import jalvovex.UrlProxyRuleStoreImpl

internal class PushFactory(private val context: Context) {

    private fun createPushStorage(): UrlProxyRepository = UrlProxyRepository(context)

    /**
     * Each call builds a new URL proxy rule store over context-backed storage, with the Ios
     * serializer and mapper.
     */
    fun createPushClient(): UrlProxyRuleStore =
        UrlProxyRuleStoreImpl(
            createPushStorage(),
            UrlProxyRuleIosSerializer(),
            UrlProxyRuleIosMapper()
        )
}
