/*
 * Keeps WebKit config rows keyed by name as one JSON string in SharedPreferences. getRules loads
 * the map and, when it is empty, seeds it from WebViewConfigRepository and saves it; updateRule
 * goes through getRules, replaces one entry and writes the whole map back.
 */
package webkit.config

import android.content.SharedPreferences
import com.google.gson.Gson
import app.typetoken.TypeToken
import com.quanerex.android.developer_mode.data.model.webviewconfig.WebViewConfigRow
import developer.webview.WebViewConfigRepository

/**
 * Persistencia (SharedPreferences vía Gson) de las filas de configuración de WebKit.
 */
internal class WebKitConfigStore(private val preferences: SharedPreferences) {

    private fun loadRules(): HashMap<String, WebViewConfigRow> {
        // With no stored value the default is an empty map's JSON, so loading yields an empty map.
        val default = Gson().toJson(HashMap<String, WebViewConfigRow>())
        val json = preferences.getString(CONFIG_RULES_KEY, default)
        val type = object : TypeToken<HashMap<String, WebViewConfigRow>>() {}.type
        return Gson().fromJson(json, type)
    }

    private fun saveRules(map: Map<String, WebViewConfigRow>) {
        val json = Gson().toJson(map)
        preferences.edit().putString(CONFIG_RULES_KEY, json).apply()
    }

    /** Reglas persistidas; si está vacío lo siembra desde el repositorio y persiste. */
    fun getRules(): Map<String, WebViewConfigRow> {
        val rules = loadRules()
        return if (rules.isNotEmpty()) {
            rules
        } else {
            WebViewConfigRepository().getRowsByTitle().also { saveRules(it) }
        }
    }

    fun updateRule(webViewConfigRow: WebViewConfigRow) {
        // Copied into a HashMap since getRules returns a read-only Map; an existing row with the
        // same name is overwritten.
        val rules = HashMap(getRules())
        rules[webViewConfigRow.name] = webViewConfigRow
        saveRules(rules)
    }

    companion object {
        private const val CONFIG_RULES_KEY = "webKitConfigRules"
    }
}
