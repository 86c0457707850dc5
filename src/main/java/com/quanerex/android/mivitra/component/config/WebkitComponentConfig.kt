/*
 * Builds the settings object for a web component: auth mode, UI toggles, navigation, interceptors,
 * native JS actions, listeners and optional WebView hooks. The factory starts from defaults, lets
 * a caller lambda fill a fresh interceptor set, then combines it with the app's interceptors and
 * native actions.
 */
package com.quanerex.android.mivitra.component.config

import app.webkit.action.ActionContext
import app.webkit.config.ComponentNavigationConfig
import webkitconfig.ComponentProperties
import app.webkit.config.WebkitComponentAppConfig
import com.quanerex.android.mivitra.component.auth.AuthModeEnum
import com.quanerex.android.mivitra.core.action.JsAction
import com.quanerex.android.mivitra.core.config.webview.ConsoleMessageListener
import com.quanerex.android.mivitra.core.config.webview.FileChooserLauncher
import webkit.interceptors.ComponentInterceptors
import listeners.ComponentListeners

data class WebkitComponentConfig(
    var authMode: AuthModeEnum = AuthModeEnum.NONE,
    var debugErrorScreenEnabled: Boolean = false,
    var loadingSpinnerEnabled: Boolean = false,
    var componentNavigationConfig: ComponentNavigationConfig = ComponentNavigationConfig(),
    var interceptors: ComponentInterceptors = ComponentInterceptors(),
    var nativeAction: List<JsAction<in ActionContext>> = listOf(),
    var componentListener: ComponentListeners = ComponentListeners(),
    var fileChooserLauncher: FileChooserLauncher? = null,
    var javascriptConsoleLogger: ConsoleMessageListener? = null,
    val properties: ComponentProperties? = null,
    var fitToContentHeight: Boolean = false
) {
    companion object Factory{
        fun create(app: WebkitComponentAppConfig,
                   baseInterceptors : ComponentInterceptors.(WebkitComponentConfig) -> Unit
        ): WebkitComponentConfig {
            val config = WebkitComponentConfig()
            val baseComponentInterceptors = ComponentInterceptors()
            // The lambda runs with the fresh set as receiver and the new config as argument, so it
            // can also change config fields before merging.
            baseInterceptors(baseComponentInterceptors, config)
            // Base interceptors merge with the app's first; that result then merges into the
            // config's default set.
            config.interceptors = config.interceptors.merge(
                baseComponentInterceptors.merge(app.interceptors)
            )
            // Because nativeAction is a read-only List in a var, += assigns a new list with the
            // app's actions appended.
            config.nativeAction += app.nativeActions

            return config
        }
    }
}
