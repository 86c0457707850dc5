/*
 * Collects the HTTP headers for web requests in one mutable map, which starts with
 * x-webkit-landing set to true. Each setter adds or drops a single entry. getHeaders returns that
 * same map rather than a copy, so later setter calls also show in a map that was already handed
 * out.
 */
package app.network8

import android.content.Context
import app.webkit.flags.FeatureFlagReader
import app.webkit.flags.WebViewFlags

/**
 * Keeps Http headers on an internal [Map].
 */
internal class HttpHeaderHolder {

    private val headers: HashMap<String, String> = hashMapOf<String, String>().apply {
        put("x-webkit-landing", "true")
    }
    private val client = WebViewFlags(FeatureFlagReader())

    fun setAuthorization(header: String?) {
        // A null header removes Authorization; otherwise the value is stored with "Bearer " in
        // front.
        header?.let { headers["Authorization"] = "Bearer $it" }
            ?: headers.remove("Authorization")
    }

    fun setDeviceId(deviceId: String?) {
        deviceId?.let { headers["x-d2id"] = it }
            ?: headers.remove("x-d2id")
    }

    fun setSessionId(deviceProfileId: String, context: Context) {
        // This writes only while the flag is on; when the flag is off, any value stored earlier
        // stays in place.
        if (client.isMeliSessionIdHeadersEnabled(context)) {
            headers["x-meli-session-id"] = deviceProfileId
        }
    }

    fun setNativeDeeplink(enabled: Boolean) {
        if (enabled) {
            headers["x-native-deeplink"] = "true"
        } else {
            headers.remove("x-native-deeplink")
        }
    }

    fun setUserAgent(userAgentBrowser: String) {
        headers["x-webview-user-agent"] = userAgentBrowser
    }

    fun getHeaders(): Map<String, String> = headers

    companion object
}
