/*
 * Assembles a WebKitCoreConfig either from scratch through build or on top of an existing config
 * through mergeFrom, and both paths send every field through the same private resolve, merge or
 * apply helper. Single-value fields take the builder's value when it is non-null and otherwise the
 * supplied default. List fields and interceptors are appended into the supplied container, and
 * that same container is returned. Because build passes newly created containers, its result owns
 * its lists, while mergeFrom passes the existing config's containers, so the source config and the
 * copy share them and both see the appended entries.
 */
package webkit.config2

import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.action.ActionBatchExecutor
import com.quanerex.android.mivitra.core.action.ActionCallback
import com.quanerex.android.mivitra.core.action.ActionExecutor
import com.quanerex.android.mivitra.core.action.CommandResultListener
import com.quanerex.android.mivitra.core.action.JsAction
import com.quanerex.android.mivitra.core.action.JsResultsListener
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext
import com.quanerex.android.mivitra.core.config.webview.ConsoleMessageListener
import com.quanerex.android.mivitra.core.config.webview.FileChooserLauncher
import com.quanerex.android.mivitra.core.utils.WebkitExecutionContext
import webview.interceptors.BeforeLoadUrlInterceptor
import webview.interceptors.CustomInterceptor
import webview.interceptors.ErrorInterceptor
import webview.interceptors.LoadFinishedInterceptor
import webview.interceptors.LoadStartedInterceptor
import webview.interceptors.NavigationInterceptor
import webview.interceptors.OnBridgeJsConnectedInterceptor
import webview.interceptors.ResourceRequestInterceptor
import webview.interceptors.WebViewInterceptors

/**
 * Builder that creates a WebKitCoreConfig, or extends an existing one, where set values
 * replace the defaults and set lists are appended to them.
 */
class WebKitCoreConfigBuilder(
    var userAgentTransform: ((String) -> String)? = null,
    var configurer: (InterceptorsBuilder.() -> Unit)? = null,
    var fileAccessAllowed: Boolean? = null,
    private var wideViewPortEnabled: Boolean? = null,
    var webKitNativeApi: WebViewActionContext? = null,
    var nativeActions: List<JsAction<WebViewActionContext>>? = null,
    var startupExecuteListeners: List<ActionBatchExecutor>? = null,
    var commandExecuteListeners: List<ActionExecutor>? = null,
    var fileChooserLauncher: FileChooserLauncher? = null,
    var javascriptConsoleLogger: ConsoleMessageListener? = null,
    var commandResultListeners: List<CommandResultListener>? = null,
    var commandFailedListeners: List<ActionCallback>? = null,
    var startupFailedListeners: List<JsResultsListener>? = null,
    var executionContext: WebkitExecutionContext? = null
) {

    /**
     * Builds a complete configuration from the current builder state.
     */
    fun build(webKitView: WebKitView, webViewUa: String?): WebKitCoreConfig {

        // A null webViewUa becomes an empty string before the user agent transform runs, file
        // access falls back to false when fileAccessAllowed is unset, and the nullable fields fall
        // back to null.
        return WebKitCoreConfig(
            userAgent = applyUserAgentTransform(webViewUa.orEmpty()),
            isFileAccessAllowed = resolveFileAccessAllowed(false),
            interceptors = applyInterceptors(WebViewInterceptors()),
            webKitNativeApi = resolveWebKitNativeApi(WebViewActionContext(webKitView)),
            nativeActions = mergeNativeActions(mutableListOf()),
            startupExecuteListener = mergeStartupExecuteListeners(mutableListOf()),
            commandExecuteListener = mergeCommandExecuteListeners(mutableListOf()),
            fileChooserLauncher = resolveFileChooserLauncher(null),
            javascriptConsoleLogger = resolveJavascriptConsoleLogger(null),
            isWideViewPortEnabled = resolveWideViewPortEnabled(null),
            commandResultListeners = mergeCommandResultListeners(mutableListOf()),
            commandFailedListeners = mergeCommandFailedListeners(mutableListOf()),
            startupFailedListener = mergeStartupFailedListeners(mutableListOf()),
            executionContext = resolveExecutionContext(null),
        )
    }

    /**
     * Builds a configuration on top of the given one. The given configuration's lists and
     * interceptors are extended in place and reused.
     */
    fun mergeFrom(config: WebKitCoreConfig): WebKitCoreConfig =
        config.copy(
            userAgent = applyUserAgentTransform(config.userAgent),
            isFileAccessAllowed = resolveFileAccessAllowed(config.isFileAccessAllowed),
            interceptors = applyInterceptors(config.interceptors),
            webKitNativeApi = resolveWebKitNativeApi(config.webKitNativeApi),
            nativeActions = mergeNativeActions(config.nativeActions),
            startupExecuteListener = mergeStartupExecuteListeners(config.startupExecuteListener),
            commandExecuteListener = mergeCommandExecuteListeners(config.commandExecuteListener),
            fileChooserLauncher = resolveFileChooserLauncher(config.fileChooserLauncher),
            javascriptConsoleLogger = resolveJavascriptConsoleLogger(config.javascriptConsoleLogger),
            isWideViewPortEnabled = resolveWideViewPortEnabled(config.isWideViewPortEnabled),
            commandResultListeners = mergeCommandResultListeners(config.commandResultListeners),
            commandFailedListeners = mergeCommandFailedListeners(config.commandFailedListeners),
            startupFailedListener = mergeStartupFailedListeners(config.startupFailedListener),
            executionContext = resolveExecutionContext(config.executionContext)
        )

    /**
     * Without a transform the agent passes through unchanged; with one, its return value replaces
     * the agent entirely, so a transform such as { it + " App" } turns "UA" into "UA App".
     */
    private fun applyUserAgentTransform(userAgent: String): String =
        userAgentTransform?.invoke(userAgent) ?: userAgent

    /**
     * A new InterceptorsBuilder is created on every call and the configurer lambda, if any, fills
     * it, so its lists start empty each time; with no configurer, applyTo appends nothing and
     * returns defaults unchanged.
     */
    private fun applyInterceptors(defaults: WebViewInterceptors): WebViewInterceptors =
        InterceptorsBuilder().apply { configurer?.invoke(this) }.applyTo(defaults)

    /**
     * Only a null fileAccessAllowed yields the default, so an explicit false overrides a true
     * carried by an existing config.
     */
    private fun resolveFileAccessAllowed(default: Boolean): Boolean =
        fileAccessAllowed ?: default

    /**
     * wideViewPortEnabled can be set only through the constructor, and the result stays null when
     * both it and the default are null.
     */
    private fun resolveWideViewPortEnabled(default: Boolean?): Boolean? =
        wideViewPortEnabled ?: default

    /**
     * In build the default is a new WebViewActionContext wrapping the given view, created even
     * when webKitNativeApi is set and then discarded.
     */
    private fun resolveWebKitNativeApi(default: WebViewActionContext): WebViewActionContext =
        webKitNativeApi ?: default

    /**
     * Appends the builder's actions after the accumulator's existing entries in list order and
     * returns the same list object, not a copy.
     */
    private fun mergeNativeActions(accumulator: MutableList<JsAction<WebViewActionContext>>): MutableList<JsAction<WebViewActionContext>> {
        val list = nativeActions

        // A null list and an empty list both leave the accumulator untouched.
        if (!list.isNullOrEmpty()) {
            accumulator.addAll(list)
        }

        return accumulator
    }

    /**
     * This and the following merge helpers all mutate the passed list with addAll and return it
     * through apply, so calling mergeFrom twice with the same config appends the builder's
     * listeners twice.
     */
    private fun mergeStartupExecuteListeners(accumulator: MutableList<ActionBatchExecutor>) =
        accumulator.apply {
            startupExecuteListeners?.let(::addAll)
        }

    /**
     * A null commandExecuteListeners skips the let block, so the accumulator keeps only what it
     * already held.
     */
    private fun mergeCommandExecuteListeners(accumulator: MutableList<ActionExecutor>) =
        accumulator.apply {
            commandExecuteListeners?.let(::addAll)
        }

    /**
     * A set launcher replaces the existing one rather than being added alongside it, which holds
     * for each resolve helper.
     */
    private fun resolveFileChooserLauncher(default: FileChooserLauncher?): FileChooserLauncher? =
        fileChooserLauncher ?: default

    private fun resolveJavascriptConsoleLogger(default: ConsoleMessageListener?): ConsoleMessageListener? =
        javascriptConsoleLogger ?: default

    /**
     * Result listeners and failed listeners are merged separately, so setting one list leaves the
     * other unchanged.
     */
    private fun mergeCommandResultListeners(accumulator: MutableList<CommandResultListener>) =
        accumulator.apply {
            commandResultListeners?.let(::addAll)
        }

    private fun mergeCommandFailedListeners(accumulator: MutableList<ActionCallback>) =
        accumulator.apply {
            commandFailedListeners?.let(::addAll)
        }

    private fun mergeStartupFailedListeners(accumulator: MutableList<JsResultsListener>) =
        accumulator.apply {
            startupFailedListeners?.let(::addAll)
        }

    /**
     * With neither a builder value nor an existing one, executionContext stays null in the result.
     */
    private fun resolveExecutionContext(default: WebkitExecutionContext?): WebkitExecutionContext? =
        executionContext ?: default

    /**
     * Collects extra interceptors to append to a WebViewInterceptors instance.
     */
    class InterceptorsBuilder(
        var resourceRequestInterceptors: List<ResourceRequestInterceptor> = emptyList(),
        var webviewNavigationInterceptors: List<CustomInterceptor> = emptyList(),
        var navigationInterceptors: List<NavigationInterceptor> = emptyList(),
        var loadStartedInterceptors: List<LoadStartedInterceptor> = emptyList(),
        var loadFinishedInterceptors: List<LoadFinishedInterceptor> = emptyList(),
        var beforeLoadUrlInterceptors: List<BeforeLoadUrlInterceptor> = emptyList(),
        var errorInterceptors: List<ErrorInterceptor> = emptyList(),
        var onBridgeJsConnectedInterceptors: List<OnBridgeJsConnectedInterceptor> = emptyList(),
    ) {

        /**
         * Applies the configured interceptors on top of an existing interceptors instance.
         */
        fun applyTo(defaults: WebViewInterceptors): WebViewInterceptors {
            // Each list is appended after whatever defaults already holds, so entries already
            // present stay ahead of the new ones in list order.
            defaults.resourceRequestInterceptors.addAll(resourceRequestInterceptors)
            defaults.beforeLoadUrlInterceptors.addAll(beforeLoadUrlInterceptors)
            // The webviewNavigationInterceptors list goes into customInterceptors, and the
            // separate navigationInterceptors list goes into navigationInterceptors on the next
            // line.
            defaults.customInterceptors.addAll(webviewNavigationInterceptors)
            defaults.navigationInterceptors.addAll(navigationInterceptors)
            defaults.loadStartedInterceptors.addAll(loadStartedInterceptors)
            defaults.loadFinishedInterceptors.addAll(loadFinishedInterceptors)
            defaults.errorInterceptors.addAll(errorInterceptors)
            defaults.onBridgeJsConnectedInterceptors.addAll(onBridgeJsConnectedInterceptors)
            // The same instance is returned, so when mergeFrom supplies a config's interceptors,
            // that config also gains these entries.
            return defaults
        }
    }
}
