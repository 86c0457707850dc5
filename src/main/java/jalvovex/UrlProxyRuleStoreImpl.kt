/*
 * Implements UrlProxyRuleStore on top of the cached UrlProxyRepository, which holds rules keyed by
 * name. JSON import parses text with the serializer, converts the result with the mapper, and
 * stores each rule one by one; export runs the same two steps in reverse over the cached rules.
 * Every read goes back to the repository's cache, so the class keeps no state of its own.
 */
package jalvovex

import com.quanerex.android.developer_mode.data.model.urlproxy.UrlProxyRule
import app.urlproxy.UrlProxyRuleIosMapper
import app.urlproxy.UrlProxyRuleIosSerializer
import core.result2.ErrorKind
import core.result2.Result2
import developer.urlproxy.UrlProxyRepository

internal class UrlProxyRuleStoreImpl(
    private val cachedDataSource: UrlProxyRepository,
    private val urlProxyMapper: UrlProxyRuleIosSerializer,
    private val urlProxyAdapter: UrlProxyRuleIosMapper
) : UrlProxyRuleStore {

    /**
     * Rebuilt from the repository cache on each access, so two reads in one method can differ if
     * the cache changes between them.
     */
    private val cachedRules: List<UrlProxyRule> get() {
        return cachedDataSource.getCachedUrlProxyRules().entries.map { it.value }
    }

    /**
     * Any parse, mapping or add exception becomes InvalidFormat. Rules already added before the
     * failure stay stored.
     */
    override fun importRules(jsonProxyRules: String): Result2<Boolean> {
        return try {
            // Parsing and conversion run before any rule is stored, so malformed JSON adds
            // nothing.
            val ios = urlProxyMapper.fromJson2(jsonProxyRules)
            (urlProxyAdapter.fromIosRules(ios)).forEach { addRule(it) }
            Result2.Success(true)

        } catch (e: Exception) {
            Result2.Failure(ErrorKind.InvalidFormat)
        }
    }

    /**
     * Export has no failure path: an empty cache is still serialized and returned as Success.
     */
    override fun exportRules(): Result2<String> {
        return Result2.Success(urlProxyMapper.toJson2(urlProxyAdapter.toIosRules(cachedRules)))
    }

    /**
     * An empty store and an unknown name both give NotFound; when several cached rules share the
     * name, the first one is returned.
     */
    override fun getRule(ruleName: String): Result2<UrlProxyRule> {
        val rules = cachedRules
        return if (rules.isNotEmpty()) {
            if (rules.filter { it.name == ruleName }.isNotEmpty()) {
                Result2.Success(rules.first { it.name == ruleName })
            } else {
                Result2.Failure(ErrorKind.NotFound)
            }
        } else {
            Result2.Failure(ErrorKind.NotFound)
        }
    }

    /**
     * With a null oldRuleName, or a name not in the cache, this only adds; renaming "a" to "b"
     * removes the rule under "a" and then adds "b".
     */
    override fun updateUrlProxyRule(urlProxyRule: UrlProxyRule, oldRuleName: String?) {
        // Drop the rule stored under the previous name before saving the new one
        oldRuleName?.let { cachedDataSource.getCachedUrlProxyRules()[it]?.let { rule -> cachedDataSource.removeRule(rule) } }
        cachedDataSource.addRule(urlProxyRule)
    }

    override fun getAllRules(): Result2<List<UrlProxyRule>> {
        val rules = cachedRules
        // An empty store is reported as NotFound, not as an empty list.
        return if (rules.isNotEmpty()) Result2.Success(rules) else Result2.Failure(ErrorKind.NotFound)
    }

    override fun addRule(urlProxyRule: UrlProxyRule) = cachedDataSource.addRule(urlProxyRule)

    override fun removeRule(urlProxyRule: UrlProxyRule) = cachedDataSource.removeRule(urlProxyRule)
}
