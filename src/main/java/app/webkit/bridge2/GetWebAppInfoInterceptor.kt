/*
 * Passes the web app info received when the JS bridge connects on to the web view tracker.
 */
package app.webkit.bridge2

import com.quanerex.android.mivitra.core.js.message.webappinfo.WebApplicationInfo

import webview.interceptors.OnBridgeJsConnectedInterceptor
import webview.tracking.WebViewTracker

class GetWebAppInfoInterceptor(private val webViewTracker: WebViewTracker) : OnBridgeJsConnectedInterceptor {
    override fun onBridgeJsConnected(webApplicationInfo: WebApplicationInfo) =
        webViewTracker.setWebApplicationInfo(webApplicationInfo)
}
