/*
 * Connects a WebView page and native code in both directions. The page calls executeNative with a
 * JSON string. That string is parsed on the given coroutine scope into a JsMessage, which goes to
 * the handler the registry returns. Handlers can run native actions through executeAction and
 * reply through sendMessage. sendMessage drops messages until setReady(true) has been called, then
 * renders them with scriptBuilder into JavaScript that the WebView evaluates. The connect handler
 * must therefore set up scriptBuilder and mark the channel ready before any reply can reach the
 * page.
 */
package com.quanerex.android.mivitra.core.js

import delegates.ErrorMappers
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.quanerex.android.commons.serialization.ParserFactory
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionEngine
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext
import com.quanerex.android.mivitra.core.js.handler.JavascriptHandlerRegistry
import com.quanerex.android.mivitra.core.js.message.JsMessage
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.core.js.message.webappinfo.WebApplicationInfo
import webview.interceptors.WebViewInterceptors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.common.params.WebKitMessageBridge
import webkit.js.JsResultRegistry

class WebKitJavascriptChannel(
    view: WebView?,
    scope: CoroutineScope,
    private val nativeActionEngine: NativeActionEngine<WebViewActionContext>,
    private val interceptors: WebViewInterceptors,
    private val webAppInfo: WebApplicationInfo,
    webKitView: WebKitView,
) {
    val callbackRegistry: JsResultRegistry = JsResultRegistry()
    private val webView: WebView? by ErrorMappers.of(view)
    private val scope: CoroutineScope? by ErrorMappers.of(scope)
    /**
     * While false, sendMessage discards outgoing messages rather than queueing them.
     */
    private var ready = false
    /**
     * The context is null when no WebView was given.
     */
    private val handlerDispatcher = JavascriptHandlerRegistry(this, webKitView, view?.context)
    private val parserWrapper = WebKitMessageBridge(ParserFactory.getDefault())
    val scriptBuilder = JavascriptScriptBuilder()

    val channelName: String
        get() = CHANNEL_NAME

    fun runJavascript(javascriptMethod: String) {
        // Skips empty scripts, such as the one buildScript returns before connect.
        if (javascriptMethod.isEmpty()) {
            return
        }
        // The evaluation result is discarded, and nothing runs when there is no WebView.
        webView?.evaluateJavascript(javascriptMethod, null)
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun updateWebAppInfo(webAppInfo: Map<String, String>?) {
        // A null map leaves the stored info unchanged.
        webAppInfo?.let {
            this.webAppInfo.updateInfo(it)
        }
    }

    /**
     * A null action becomes an empty command name and null args an empty map. The cast is
     * unchecked, so null values inside args still pass through.
     */
    suspend fun executeAction(action: String?, args: Map<String, Any?>?): JsResult? {
        return nativeActionEngine.executeCommand(
            @Suppress("UNCHECKED_CAST")
            NativeActionRequest(action.orEmpty(), NativeActionArgs(args.orEmpty() as Map<String, Any>)),
        )
    }

    fun sendMessage(message: JsMessage) {
        if (!ready) {
            return
        }
        // The current page URL goes to the serializer, and it is null without a WebView.
        val javascriptMethod = scriptBuilder.buildScript(message, webView?.url, parserWrapper)
        runJavascript(javascriptMethod)
    }

    fun notifyInterceptors() {
        // Each registered interceptor receives the same shared webAppInfo object.
        interceptors.onBridgeJsConnectedInterceptors.forEach { interceptor ->
            interceptor.onBridgeJsConnected(this.webAppInfo)
        }
    }

    // Called from the page's JavaScript: parses the message and hands it to the matching handler.
    @JavascriptInterface
    fun executeNative(jsonMapString: String): Job? {
        // Android calls JavascriptInterface methods on a background thread, so the work is moved
        // onto the scope. With no scope this returns null and nothing runs. Parse results that are
        // not maps, and messages with no matching handler, are ignored.
        return scope?.launch {
            (parserWrapper.deserialize(jsonMapString, this@WebKitJavascriptChannel) as? Map<String, Any?>)?.let { map ->
                with(JsMessage(map)) {
                    handlerDispatcher.findHandler(this)?.handle(this)
                }
            }
        }
    }

    companion object {
        private const val CHANNEL_NAME = "WebviewSDKCommunicationChannel"
    }
}
