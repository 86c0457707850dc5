/*
 * Copies optional per-component settings onto a WebkitComponentConfig and then into a WebKitView.
 * applyConfig overwrites each plain config field only when its builder value is non-null, and
 * merges listeners and interceptors into the existing ones. It then calls extendConfig, which
 * pushes the same settings into the view's configure block. Native actions are deduplicated by
 * class against those already in the config, so the view receives only the newly added ones.
 */
package com.quanerex.android.mivitra.component.config

import com.quanerex.android.mivitra.component.auth.AuthModeEnum
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.action.JsAction
import com.quanerex.android.mivitra.core.config.webview.ConsoleMessageListener
import com.quanerex.android.mivitra.core.config.webview.FileChooserLauncher
import webkit.interceptors.ComponentInterceptors
import listeners.ComponentListeners
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext as WebKitNativeApi
import app.webkit.config.ComponentNavigationConfig
import webkitconfig.ComponentProperties

data class WebkitComponentConfigBuilder(
    var authMode: AuthModeEnum? = null,
    var debugErrorScreenEnabled: Boolean? = null,
    var loadingSpinnerEnabled: Boolean? = null,
    var componentNavigationConfig: ComponentNavigationConfig? = null,
    var interceptors: ComponentInterceptors? = null,
    var nativeActions: List<JsAction<in WebKitNativeApi>> = emptyList(),
    var componentListener: ComponentListeners? = null,
    var fileChooserLauncher: FileChooserLauncher? = null,
    var javascriptConsoleLogger: ConsoleMessageListener? = null,
    val properties: ComponentProperties?  = null,
    var webkitNativeApi: ((WebKitNativeApi) -> WebKitNativeApi)? = null,
    var fitToContentHeight: Boolean? = null
) {

    // Keeps only the actions whose class is not registered yet and adds them to the config
    private fun filterNativeActions(config: WebkitComponentConfig): List<JsAction<in WebKitNativeApi>> {
        // Example: the config holds actions of classes A and B, and the builder holds another A
        // and a C. Only C passes, is appended and is returned. Two builder actions of the same new
        // class both pass, because the config is updated only after filtering.
        val nativeActions = this.nativeActions.filter { action ->
            config.nativeAction.none { it::class == action::class }
        }
        config.nativeAction += nativeActions
        return nativeActions
    }

    /**
     * A null builder field leaves the config's current value untouched.
     */
    fun applyConfig(
        config: WebkitComponentConfig,
        webKitView: WebKitView,
        componentNativeAction: WebKitNativeApi
    ) {
        authMode?.let {
            config.authMode = it
        }

        debugErrorScreenEnabled?.let {
            config.debugErrorScreenEnabled = it
        }

        loadingSpinnerEnabled?.let {
            config.loadingSpinnerEnabled = it
        }

        componentNavigationConfig?.let {
            config.componentNavigationConfig = it
        }

        fileChooserLauncher?.let {
            config.fileChooserLauncher = it
        }

        javascriptConsoleLogger?.let {
            config.javascriptConsoleLogger = it
        }

        componentListener?.let {
            // Combined through merge instead of being assigned, so the config's existing listeners
            // are kept as input.
            config.componentListener = config.componentListener.merge(it)
        }

        interceptors?.let {
            config.interceptors =
                config.interceptors.merge(it)
        }

        this.fitToContentHeight?.let {
            config.fitToContentHeight = it
        }

        // Runs after the config fields are set, and it also appends the filtered native actions to
        // the config.
        extendConfig(webKitView, config, componentNativeAction)

    }

    private fun extendConfig(
        view: WebKitView,
        config: WebkitComponentConfig,
        componentNativeActionApi: WebKitNativeApi
    ) {
        view.configure {
            interceptors?.let {
                // Legacy load-finished, error and navigation lists feed the view's plain hooks,
                // while the newer navigationInterceptors goes to webviewNavigationInterceptors.
                configurer = {
                    beforeLoadUrlInterceptors = (it.beforeLoadUrlInterceptors)
                    onBridgeJsConnectedInterceptors = (it.onBridgeJsConnectedInterceptors)
                    loadStartedInterceptors = (it.loadStartedInterceptors)
                    loadFinishedInterceptors = (it.legacyLoadFinishedInterceptors)
                    errorInterceptors = (it.legacyErrorInterceptor)
                    resourceRequestInterceptors = (it.resourceRequestInterceptors)
                    webviewNavigationInterceptors = (it.navigationInterceptors)
                    navigationInterceptors = (it.legacyNavigationInterceptors)
                }
            }
            webkitNativeApi?.let {
                // webkitNativeApi is a transform applied to the component's api, and its result
                // becomes the view's api.
                webKitNativeApi = (it(componentNativeActionApi))
            }
            // This call also mutates config.nativeAction, so this is where new actions get
            // registered.
            val finalNativeActions = filterNativeActions(config)
            nativeActions = (finalNativeActions as List<JsAction<WebKitNativeApi>>)
            componentListener?.apply {
                startupExecuteListeners = (startUpExecuteListeners)
                startupFailedListeners = (startUpFailedListeners)
                // The this@configure qualifier targets the view's fields, because the listener
                // object has properties with the same names.
                this@configure.commandExecuteListeners = (commandExecuteListeners)
                this@configure.commandResultListeners = (commandResultListeners)
                this@configure.commandFailedListeners = (commandFailedListeners)
            }
            // The builder is named explicitly because the configure receiver has same-named
            // fields.
            this@WebkitComponentConfigBuilder.fileChooserLauncher?.let { fileChooserLauncher = (it) }
            this@WebkitComponentConfigBuilder.javascriptConsoleLogger?.let { javascriptConsoleLogger = (it) }
            properties?.let {
            }

        }
    }
}
