/*
 * Persists developer-mode URL proxy rules as one JSON map, keyed by rule name, in the
 * DeveloperMode preferences. Every add or remove reloads the whole map, edits it and writes it
 * back, so there is no cached copy to keep in sync.
 */
package developer.urlproxy

import android.content.Context
import com.google.gson.Gson
import app.typetoken.TypeToken
import com.quanerex.android.developer_mode.data.model.urlproxy.UrlProxyRule
import java.util.HashMap

class UrlProxyRepository(private val context: Context) {
    companion object {
        private const val RULES_ENTRY_KEY = "urlProxyRules"
        private const val PREFERENCE_NAME = "DeveloperMode"
    }

    fun getCachedUrlProxyRules(): HashMap<String, UrlProxyRule> = loadRules()

    fun addRule(urlProxyRule: UrlProxyRule) {
        val rules = loadRules()
        // A rule with an existing name replaces the old one.
        rules[urlProxyRule.name] = urlProxyRule
        saveRules(rules)
    }

    fun removeRule(urlProxyRule: UrlProxyRule) {
        val rules = loadRules()
        // Removal matches by name only; an absent name still rewrites the unchanged map.
        rules.remove(urlProxyRule.name)
        saveRules(rules)
    }

    private fun loadRules(): HashMap<String, UrlProxyRule> {
        val sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        // With no stored entry the default is the JSON of an empty map, so a first read returns an
        // empty HashMap.
        val serializedRules = sharedPreferences.getString(
                RULES_ENTRY_KEY,
                Gson().toJson(HashMap<String, UrlProxyRule>()))
        return Gson().fromJson(serializedRules, UrlProxyRulesTypeToken().type)
    }

    private fun saveRules(rules: HashMap<String, UrlProxyRule>) {
        val serializedRules = Gson().toJson(rules)

        val sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        sharedPreferences.edit().putString(RULES_ENTRY_KEY, serializedRules).apply()
    }
}

private class UrlProxyRulesTypeToken : TypeToken<HashMap<String, UrlProxyRule>>()
