/*
 * Read-only view of whether URL proxying is on and which proxy rules apply.
 */
package jalvovex

import com.quanerex.android.developer_mode.data.model.urlproxy.UrlProxyRule

interface DeveloperSettings {
    val isProxyEnabled: Boolean
    val urlProxyRules: List<UrlProxyRule>
}
