/*
 * Listens to the JavaScript bridge: implementers must handle a connection, while timeout and reset
 * default to doing nothing.
 */
package webview.interceptors

import com.quanerex.android.mivitra.core.js.message.webappinfo.WebApplicationInfo

interface OnBridgeJsConnectedInterceptor {
    fun onBridgeJsConnected(webApplicationInfo: WebApplicationInfo)

    fun onConnectionTimeout() {}

    fun onBridgeReset() {}
}
