/*
 * Records WebView context as tracking events through Logger2, logging each key-value pair from
 * custom extras, deeplink parameters and web app info as its own logEvent call. Web app info is
 * logged at once when set and again on every later sendExtras, while flush and startup errors pass
 * straight to the logger.
 */
package webview.tracking

import android.net.Uri
import com.quanerex.android.mivitra.core.error.WebkitStartupException
import com.quanerex.android.mivitra.core.js.message.webappinfo.WebApplicationInfo
import deeplink.util.getDeepLinkParams
import logging.Logger2
import webview.extras.CustomExtras

class WebViewTracker(
    private val track: Logger2,
    private val deeplink: Uri?,
) {

    internal fun sendExtras(customExtras: CustomExtras) {
        customExtras.toMap().forEach { (key, value) -> track.logEvent(key, value) }
        // Skipped when no deeplink was given or getDeepLinkParams returns null.
        deeplink?.let { deeplink -> deeplink.getDeepLinkParams()?.forEach { (key, value) -> track.logEvent(key, value) } }
        // Adds nothing until setWebApplicationInfo has been called.
        webApplicationInfo?.getInfo()?.forEach { (key, value) -> track.logEvent(key, value) }
    }

    private var webApplicationInfo: WebApplicationInfo? = null

    fun setWebApplicationInfo(webAppInfo: WebApplicationInfo) {
        webApplicationInfo = webAppInfo
        // Logs immediately, so web app info set before sendExtras is sent twice.
        webAppInfo.getInfo().forEach { (key, value) -> track.logEvent(key, value) }
    }

    fun flush() {
        track.flush()
    }

    internal fun trackStartupError(e: WebkitStartupException) {
        // The message is fixed; details travel in the exception.
        track.logError("Could not start the WebView", e)
    }
}
