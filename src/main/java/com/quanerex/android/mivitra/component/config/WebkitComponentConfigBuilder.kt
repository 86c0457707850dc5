package com.quanerex.android.mivitra.component.config

import com.quanerex.android.mivitra.component.auth.AuthModeEnum
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.action.JsAction
import com.quanerex.android.mivitra.core.config.webview.ConsoleMessageListener
import com.quanerex.android.mivitra.core.config.webview.FileChooserLauncher
import webkit.interceptors.ComponentInterceptors
import listeners.ComponentListeners
import nativeapi.WebKitNativeApi
import app.webkit.config.ComponentNavigationConfig
import webkitconfig.ComponentProperties

/**
 * Every field is optional. When applied, null fields leave the target config unchanged.
 */
data class WebkitComponentConfigBuilder(
    var isAuthenticationRequired: AuthModeEnum? = null,
    var isDebugErrorScreenEnabled: Boolean? = null,
    var isLoadingSpinnerEnabled: Boolean? = null,
    var componentNavigationConfig: ComponentNavigationConfig? = null,
    var interceptors: ComponentInterceptors? = null,
    var nativeAction: List<JsAction<in WebKitNativeApi>> = emptyList(),
    var componentListener: ComponentListeners? = null,
    var fileChooserLauncherOption: FileChooserLauncher? = null,
    var javascriptConsoleLogger: ConsoleMessageListener? = null,
    val properties: ComponentProperties?  = null,
    var webkitNativeApi: ((WebKitNativeApi) -> WebKitNativeApi)? = null,
    var fitToContentHeight: Boolean? = null
) {

    // Keeps only the actions whose class is not registered yet and adds them to the config
    private fun filterNativeActions(config: WebkitComponentConfig): List<JsAction<in WebKitNativeApi>> {
        // Actions are compared by runtime class against the config only, not against each other.
        // Two builder actions of the same new class are both kept.
        val nativeActions = nativeAction.filter { action ->
            config.nativeAction.none { it::class == action::class }
        }
        // The new actions are added to config, so a second call with the same builder returns an
        // empty list.
        config.nativeAction += nativeActions
        return nativeActions
    }

    /**
     * Plain settings overwrite the config. Listeners and interceptors are merged into what the
     * config already holds.
     */
    fun applyConfig(
        config: WebkitComponentConfig,
        webKitView: WebKitView,
        componentNativeAction: WebKitNativeApi
    ) {
        isAuthenticationRequired?.let {
            config.authMode = it
        }

        isDebugErrorScreenEnabled?.let {
            config.debugErrorScreenEnabled = it
        }

        isLoadingSpinnerEnabled?.let {
            config.loadingSpinnerEnabled = it
        }

        componentNavigationConfig?.let {
            config.componentNavigationConfig = it
        }

        fileChooserLauncherOption?.let {
            config.fileChooserLauncher = it
        }

        javascriptConsoleLogger?.let {
            config.javascriptConsoleLogger = it
        }

        componentListener?.let {
            config.componentListener = config.componentListener.merge(it)
        }

        interceptors?.let {
            config.interceptors =
                config.interceptors.merge(it)
        }

        this.fitToContentHeight?.let {
            config.fitToContentHeight = it
        }

        // The view is configured last, after the config fields above are updated.
        extendConfig(webKitView, config, componentNativeAction)

    }

    private fun extendConfig(
        view: WebKitView,
        config: WebkitComponentConfig,
        componentNativeActionApi: WebKitNativeApi
    ) {
        view.configure {
            // The view gets this builder's interceptors, not the merged config.interceptors.
            interceptors?.let {
                setConfigurer {
                    setBeforeLoadUrlInterceptors(it.beforeLoadUrlInterceptors)
                    setOnBridgeJsConnectedInterceptors(it.onBridgeJsConnectedInterceptors)
                    setLoadStartedInterceptors(it.loadStartedInterceptors)
                    setLoadFinishedInterceptors(it.legacyLoadFinishedInterceptors)
                    setErrorInterceptors(it.legacyErrorInterceptor)
                    setResourceRequestInterceptors(it.resourceRequestInterceptors)
                    setWebviewNavigationInterceptors(it.navigationInterceptors)
                    setNavigationInterceptors(it.legacyNavigationInterceptors)
                }
            }
            webkitNativeApi?.let {
                // The builder's function wraps the component's native API, and the view receives
                // the result.
                setWebKitNativeApi(it(componentNativeActionApi))
            }
            // Only actions newly added to config reach the view. Classes already registered are
            // skipped.
            val finalNativeActions = filterNativeActions(config)
            setNativeActions(finalNativeActions as List<JsAction<WebKitNativeApi>>)
            componentListener?.apply {
                setStartupExecuteListeners(startUpExecuteListeners)
                setStartupFailedListeners(startUpFailedListeners)
                setCommandExecuteListeners(commandExecuteListeners)
                setCommandResultListeners(commandResultListeners)
                setCommandFailedListeners(commandFailedListeners)
            }
            fileChooserLauncherOption?.let { setFileChooserLauncher(it) }
            javascriptConsoleLogger?.let { setJavascriptConsoleLogger(it) }
            properties?.let {
            }

        }
    }
}
