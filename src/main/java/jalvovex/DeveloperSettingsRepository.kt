/*
 * Builds DeveloperSettings by reading two stored developer-mode rows and the cached URL proxy
 * rules, recomputing both values on every read.
 */
package jalvovex

import com.quanerex.android.developer_mode.data.model.urlproxy.UrlProxyRule
import devmode.storage.DeveloperModeStorage
import developer.urlproxy.UrlProxyRepository

class DeveloperSettingsRepository(
    private val developerModeCache: DeveloperModeStorage,
    private val urlProxyRulesCache: UrlProxyRepository
) : DeveloperSettings {

    override val isProxyEnabled: Boolean get() {

        val proxyResult = developerModeCache.rows["Proxy"]
        val devModeResult = developerModeCache.rows["Developer Mode"]

        // Proxying counts as on only when the "Proxy" row and the "Developer Mode" row both exist
        // and both have a true status; a missing row gives false.
        return if(devModeResult != null && proxyResult != null) proxyResult.status && devModeResult.status
        else false
    }

    override val urlProxyRules: List<UrlProxyRule> get() {
        // Returns a new list of the cached rule values, in the order the cache map gives them.
        return urlProxyRulesCache.getCachedUrlProxyRules().values.toList()
    }
}
