/*
 * Wires a WebKitView with its component-level settings in one configure() call. That call sets the
 * user agent transform, the native API, the interceptor setup taken from
 * ComponentInterceptorConfig, the native JS actions and the listener lists. Each action and
 * listener list comes from ActionsFactory.build, given the internal defaults plus the matching
 * custom entries from config. The file chooser and console logger are copied straight from config,
 * and the execution context is fixed to WebkitExecutionContext.Component.
 */
package com.quanerex.android.mivitra.component.startup

import app.action.DrasaVelActionHandler
import app.webkit.config.WebkitComponentAppConfig
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.action.ActionExecutor
import com.quanerex.android.mivitra.core.action.CommandResultListener
import com.quanerex.android.mivitra.core.action.JsAction
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext
import com.quanerex.android.mivitra.core.utils.WebkitExecutionContext
import factory.ActionsFactory
import mivitra.logging.LogCommandListeners
import app.webkit.action.NativeActionRegistry

internal class ComponentConfigurator(
    private val webKitView: WebKitView,
    private val config: WebkitComponentConfig,
    private val appConfig: WebkitComponentAppConfig,
    private val componentInterceptorConfig: ComponentInterceptorConfig,
    private val nativeApi: WebViewActionContext,
    private val componentLogListeners: LogCommandListeners,
    private val drasaVelExecuteListener: DrasaVelActionHandler
) {

    /**
     * The user agent transform falls back to webKitView.originalUserAgent when appConfig has no
     * userAgentProvider or the provider returns null. For example, with no provider set, the view
     * keeps its original string unchanged.
     */
    fun configure(
    ) {
        val componentListener = config.componentListener

        // Command execute listeners are built from drasaVelExecuteListener and the log execute
        // listener, and command result listeners from the log result listener, each together with
        // the component's custom list. Startup failed and command failed listeners come only from
        // componentListener, and native actions pair the NativeActionRegistry defaults with
        // config.nativeAction.
        webKitView.configure(
            builder = {
                userAgentTransform = {
                    appConfig.userAgentProvider?.getUserAgent(
                        webKitView.originalUserAgent
                    ) ?: webKitView.originalUserAgent
                }

                webKitNativeApi = (nativeApi)
                configurer = (componentInterceptorConfig.interceptorSetup)

                nativeActions = (
                    ActionsFactory.build(
                        NativeActionRegistry.INSTANCE.actions,
                        custom = config.nativeAction
                    ) as List<JsAction<WebViewActionContext>>
                )

                startupExecuteListeners = (
                    listOf()
                )
                startupExecuteListeners = (
                    config.componentListener.startUpExecuteListeners
                )
                startupFailedListeners = (
                    ActionsFactory.build(
                        componentListener.startUpFailedListeners
                    )
                )
                commandExecuteListeners = (
                    ActionsFactory.build(
                        listOf(drasaVelExecuteListener, componentLogListeners.logCommandExecuteListener) as List<ActionExecutor>,
                        custom = componentListener.commandExecuteListeners
                    )
                )
                commandResultListeners = (
                    ActionsFactory.build(
                        listOf(componentLogListeners.logCommandResultListener) as List<CommandResultListener>,
                        custom = componentListener.commandResultListeners
                    )
                )
                commandFailedListeners = (
                    ActionsFactory.build(componentListener.commandFailedListeners)
                )
                fileChooserLauncher = (config.fileChooserLauncher)
                javascriptConsoleLogger = (config.javascriptConsoleLogger)
                executionContext = (WebkitExecutionContext.Component)
            }
        )
    }
}
