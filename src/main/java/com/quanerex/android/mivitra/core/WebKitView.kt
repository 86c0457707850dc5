/*
 * Hosts one WebView inside a RelativeLayout and wires it to a per-view dependency container, a
 * native action engine and a JavaScript channel. Construction runs setupWebView, either inline or,
 * when a startup listener is given, in a main-thread coroutine whose outcome is reported to that
 * listener. Later calls such as configure, load and executeStartupActions use the config and
 * action engine that setupWebView stored. Coroutines run on the view's own SupervisorJob until
 * destroy cancels it. Loads pass through before-load interceptors, and a missing WebView is routed
 * to error interceptors.
 */
package com.quanerex.android.mivitra.core

import android.annotation.SuppressLint
import android.content.Context
import android.util.AndroidRuntimeException
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.RelativeLayout
import com.quanerex.android.mivitra.core.action.NativeActionEngine
import com.quanerex.android.mivitra.core.action.NativeActionListeners
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext
import com.quanerex.android.mivitra.core.config.webview.WebViewConfigurator
import com.quanerex.android.mivitra.core.config.webview.WebkitWebViewKeyboardType
import com.quanerex.android.mivitra.core.di.coreModule
import com.quanerex.android.mivitra.core.error.WebkitStartupException
import com.quanerex.android.mivitra.core.js.WebKitJavascriptChannel
import com.quanerex.android.mivitra.core.js.message.JsMessage
import com.quanerex.android.mivitra.core.js.message.webappinfo.WebApplicationInfo
import com.quanerex.android.mivitra.core.permissions.WebViewRequestPermission
import com.quanerex.android.mivitra.core.timeouts.OnBridgeConnectionTimeout
import webkit.config2.WebKitCoreConfig
import webkit.config2.WebKitCoreConfigBuilder
import app.common.di.DependencyContainer
import app.history.WebHistoryNavigator
import webview.interceptors.WebViewInterceptors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.common.params.WebKitRequest
import webview.WebViewProviderResult

@SuppressLint("ViewConstructor")
class WebKitView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val startupListener: WebkitStartupListener? = null,
) : RelativeLayout(context, attrs), CoroutineScope {

    private var webView: WebView? = null
    private var actionEngine: NativeActionEngine<WebViewActionContext>? = null
    /**
     * Each view gets its own container, so the services resolved below are not shared between
     * views.
     */
    private val di = DependencyContainer(coreModule)
    /**
     * The lazy services are resolved on first access, which in setupWebView happens only after
     * di.configure has registered the web view and engine.
     */
    private val webViewConfigurator: WebViewConfigurator by lazy {
        di.getService(WebViewConfigurator::class.java)
    }
    private val javascriptChannel: WebKitJavascriptChannel by lazy {
        di.getService(WebKitJavascriptChannel::class.java)
    }
    val navigationController: WebHistoryNavigator
            by lazy { di.getService(WebHistoryNavigator::class.java) }


    /**
     * A set, so adding the same lambda instance twice keeps a single entry.
     */
    private val scrollListeners: MutableSet<((Int?) -> Unit)> = mutableSetOf()
    private val onScrollChanged = ViewTreeObserver.OnScrollChangedListener { notifyScrollListeners() }
    /**
     * A SupervisorJob keeps one failed load or startup coroutine from cancelling the others.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    internal var config: WebKitCoreConfig? = null

    val webApplicationInfo: WebApplicationInfo by lazy {
        di.getService(WebApplicationInfo::class.java)
    }

    init {
        // With a listener, setupWebView runs in a coroutine on the main dispatcher, so it runs
        // after the constructor returns and its exceptions go to StartupExceptionHandler. Without
        // one, it runs inline and a WebkitStartupException propagates to whoever constructs the
        // view.
        if (startupListener != null) {
            launch(StartupExceptionHandler(CoroutineExceptionHandler, startupListener)) {
                setupWebView()
            }.invokeOnCompletion {
                // Success is reported only when the coroutine ends with no exception; a failure or
                // a cancellation passes a non-null Throwable.
                if (it == null) startupListener?.onStartupSuccess()
            }
        } else {
            setupWebView()
        }
    }

    private fun dispatchBridgeConnectionTimeout() {
        // Reads config at the moment the timeout fires, so it sees whatever interceptors configure
        // has stored by then.
        config?.interceptors?.onBridgeJsConnectedInterceptors?.forEach {
            it.onConnectionTimeout()
        }
    }

    private fun notifyScrollListeners() {
        scrollListeners.forEach { listener: (Int?) -> Unit -> listener.invoke(webView?.scrollY) }
    }

    private fun setupWebView() {
        // The same manager is installed as the load-started, load-finished and bridge-connected
        // interceptor, so it sees all three events for one page.
        val timeoutManager = OnBridgeConnectionTimeout(
            scope = this,
            onTimeout = ::dispatchBridgeConnectionTimeout,
        )
        try {
            webView = WebView(context)
        } catch (e: AndroidRuntimeException) {
            // Wraps the platform failure, for example when no system WebView can be created, so
            // the startup listener gets a WebkitStartupException.
            throw WebkitStartupException(
                e.message
                    ?: "An exception was thrown when trying to initialize WebkitView."
            )
        } finally {
            // The finally block runs even when creation failed, so config and the action engine
            // still exist with webView null. load then reports through the error interceptors, and
            // the startup exception is rethrown afterwards.
            val config = WebKitCoreConfigBuilder(
                configurer = {
                    loadStartedInterceptors = (listOf(timeoutManager))
                    loadFinishedInterceptors = (listOf(timeoutManager))
                    onBridgeJsConnectedInterceptors = (listOf(timeoutManager))
                },
            ).build(this, webView?.settings?.userAgentString)
            actionEngine =
                NativeActionEngine(config.webKitNativeApi, this).apply {
                    addActions(config.nativeActions)
                }
            this.config = config
            di.configure {
                register(webView)
                registerFactory(
                    NativeActionEngine::class.java,
                    actionEngine
                )
                registerFactory(
                    WebViewInterceptors::class.java,
                    this@WebKitView.config?.interceptors
                )
                registerSingleton(CoroutineScope::class.java, this@WebKitView)
                register(this@WebKitView)
                injectInstance(WebViewRequestPermission(context))
            }
            webViewConfigurator.setUpView(webView)
            if (webView != null) {
                addView(webView)
            }
        }
    }

    /**
     * Runs the before-load interceptors; returns null when one of them cancels the load.
     */
    private suspend fun interceptLoadUrl(url: String): WebKitRequest? {
        val beforeLoadUrlInterceptors = config?.interceptors?.beforeLoadUrlInterceptors
        var interceptedResponse: WebKitRequest = WebKitRequest(url)
        if (beforeLoadUrlInterceptors != null) {
            for (interceptor in beforeLoadUrlInterceptors) {
                // Each interceptor receives the previous one's result. If the first adds a header
                // and the second returns null, the whole load is skipped.
                interceptedResponse = interceptor.intercept(interceptedResponse) ?: return null
            }
        }
        return interceptedResponse
    }

    private suspend fun onMissingSystemWebViewError(url: String) {
        config?.interceptors?.errorInterceptors?.forEach {
            it.intercept(
                WebViewProviderResult.NoWebViewResult(url)
            )
        }
    }

    @SuppressLint("JavascriptInterface")
    fun addJavascriptInterface(interfaceObject: Any, interfaceCallback: String) {
        // Only objects whose fully qualified class name is in webAppInterfaces are exposed; any
        // other object is silently ignored.
        if (interfaceObject.javaClass.name in webAppInterfaces) {
            webView?.addJavascriptInterface(interfaceObject, interfaceCallback)
        }
    }

    fun addScrollListener(listener: (Int?) -> Unit) {
        // The shared observer callback is attached only with the first listener, and it then fans
        // out to every registered lambda.
        if (scrollListeners.isEmpty()) {
            webView?.viewTreeObserver?.let {
                if (it.isAlive) {
                    it.addOnScrollChangedListener(onScrollChanged)
                }
            }
        }
        scrollListeners.add(listener)
    }

    fun postMessageToJs(method: String, args: Any?) {
        javascriptChannel.sendMessage(
            JsMessage(
                method = method,
                args = args,
            ),
        )
    }

    fun configure(builder: WebKitCoreConfigBuilder.() -> Unit) {
        val newBuilder = WebKitCoreConfigBuilder()
        builder(newBuilder)
        // Without a current config, nothing is applied and config stays null.
        val newConfig = config?.let { newBuilder.mergeFrom(it) }
        if (newConfig != null) {
            webViewConfigurator.applyConfig(webView, newConfig)
            // The engine receives the merged API, actions and listeners.
            actionEngine?.setApi(newConfig.webKitNativeApi)
            actionEngine?.addActions(newConfig.nativeActions)
            actionEngine?.addListeners(
                NativeActionListeners(
                    commandListeners = newConfig.commandExecuteListener,
                    startupListeners = newConfig.startupExecuteListener,
                    commandResultListeners = newConfig.commandResultListeners,
                    commandFailedListeners = newConfig.commandFailedListeners,
                    startupFailedListeners = newConfig.startupFailedListener
                )
            )
        }
        config = newConfig
    }

    fun destroy() {
        // Cancelling the job first stops pending loads and startup actions. Later launch calls on
        // this scope start already cancelled.
        job.cancel()
        actionEngine?.clearListeners()
        webView?.viewTreeObserver?.let {
            if (it.isAlive) it.removeOnScrollChangedListener(onScrollChanged)
        }
        // Detaches the web view from this layout before it is paused and destroyed.
        removeAllViews()
        webView?.clearHistory()
        webView?.onPause()
        webView?.removeAllViews()
        webView?.destroy()
        // Clearing the reference turns later ?. calls, such as load, getTitle and the scroll
        // callbacks, into no-ops or null results.
        webView = null
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        webView?.setBackgroundColor(color)
    }

    /**
     * Focuses the web view and shows the soft keyboard.
     */
    fun showKeyboard(inputType: WebkitWebViewKeyboardType) {
        webView?.let {
            // The keyboard is requested only when the web view actually takes focus.
            if (it.requestFocus()) {
                context.getSystemService(InputMethodManager::class.java)?.showSoftInput(
                    it,
                    InputMethodManager.SHOW_IMPLICIT
                )
            }
        }
    }

    /**
     * Empty string when no web view exists, for example after destroy or a failed startup.
     */
    val originalUserAgent: String get() = webView?.settings?.userAgentString.orEmpty()

    fun getTitle(): String = webView?.title.orEmpty()

    /**
     * Returns the launched Job, so callers can wait for or cancel the startup batch.
     */
    fun executeStartupActions(requests: List<NativeActionRequest>) = launch {
        actionEngine?.executeStartup(requests)
    }

    fun setBooleanOption(isScrollEnabled: Boolean) {
        webViewConfigurator.applyLayout(webView, isScrollEnabled)
    }

    fun load(url: String) = launch {
        interceptLoadUrl(url)?.let { intercepted ->
            if (webView != null) {
                // Loads the intercepted URL and headers, not the original argument.
                webView?.loadUrl(intercepted.url, intercepted.headers)
            } else {
                // The error result carries the original URL, not the intercepted one.
                onMissingSystemWebViewError(url)
            }
        }
    }

    companion object {
        // Web app interfaces that may be exposed to JavaScript.
        private val webAppInterfaces = listOf(
            "com.quanerex.android.analytics.AnalyticsWebAppInterface",
            "com.quanerex.android.drasavel.DrasavelWebAppInterface"
        )
    }
}
