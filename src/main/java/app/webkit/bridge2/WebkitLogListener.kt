/*
 * Writes a fixed log line through the webkit logger each time the JS bridge connects.
 */
package app.webkit.bridge2

import com.quanerex.android.mivitra.core.js.message.webappinfo.WebApplicationInfo

import webkit.logging.WebkitLogger
import webview.interceptors.OnBridgeJsConnectedInterceptor

class WebkitLogListener(private val webkitLogger: WebkitLogger) : OnBridgeJsConnectedInterceptor {
    override fun onBridgeJsConnected(webApplicationInfo: WebApplicationInfo) =
        webkitLogger.log("Successfully connected with Bridge JS.")
}
