/*
 * Logs an info message through the configured logger when the web bridge reports a connection, and
 * leaves bridge resets to the interceptor's inherited behavior.
 */
package app.bridge2

import com.quanerex.android.mivitra.component.config.WebkitComponentLogging
import com.quanerex.android.mivitra.core.js.message.webappinfo.WebApplicationInfo
import webview.interceptors.OnBridgeJsConnectedInterceptor

class WebAppConnectionLogger(
    private val loggerConfig: WebkitComponentLogging
) : OnBridgeJsConnectedInterceptor {

    override fun onBridgeJsConnected(webApplicationInfo: WebApplicationInfo) {
        // Nothing is logged when the config has no logger.
        loggerConfig.logger?.info(CONNECTION_SUCCESS_MESSAGE)
    }

    override fun onBridgeReset() {
        super.onBridgeReset()
    }

    companion object {
        private const val CONNECTION_SUCCESS_MESSAGE = "Successfully connected with Bridge JS."
    }
}
