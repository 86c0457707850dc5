/*
 * Reads and writes lists of UrlProxyRuleIOS as JSON with Gson, creating a new Gson for each call;
 * reading passes the list type taken from an anonymous TypeToken.
 */
package app.urlproxy

import com.google.gson.Gson
import app.typetoken.TypeToken
import com.quanerex.android.developer_mode.data.model.urlproxy.ios.UrlProxyRuleIOS

internal class UrlProxyRuleIosSerializer {
    fun fromJson2(json: String): List<UrlProxyRuleIOS> {
        val token = object : TypeToken<List<UrlProxyRuleIOS>>() {}
        return Gson().fromJson(json, token.type)
    }

    fun toJson2(element: List<UrlProxyRuleIOS>): String = Gson().toJson(element)
}
