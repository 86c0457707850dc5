/*
 * Contract for storing URL proxy rules and moving them in and out as JSON text, with lookups and
 * bulk operations reporting through Result2.
 */
package jalvovex

import com.quanerex.android.developer_mode.data.model.urlproxy.UrlProxyRule
import core.result2.Result2

interface UrlProxyRuleStore {
    fun importRules(jsonProxyRules: String): Result2<Boolean>
    fun exportRules(): Result2<String>
    fun getRule(ruleName: String): Result2<UrlProxyRule>
    fun addRule(urlProxyRule: UrlProxyRule)
    /**
     * oldRuleName lets a rename drop the rule stored under its previous name.
     */
    fun updateUrlProxyRule(urlProxyRule: UrlProxyRule, oldRuleName: String? = null)
    fun getAllRules(): Result2<List<UrlProxyRule>>
    fun removeRule(urlProxyRule: UrlProxyRule)
}
