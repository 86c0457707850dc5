package com.quanerex.android.mivitra.page.config.extensions

import android.content.Context
import app.webkit.appconfig.WebkitPageInterceptors
import com.quanerex.android.configuration.manager.Configurable
import com.quanerex.android.mivitra.page.config.WebkitPage
import zendara.PageAction

/**
 * A [Configurable] which applies the module's app-wide webkit setup.
 */
abstract class WebkitAppExtensionConfigurator : Configurable {
    /**
     * Defines the app-wide interceptors.
     */
    abstract fun getInterceptors(): WebkitPageInterceptors

    /**
     * Defines the app-wide [PageAction]s.
     */
    abstract fun getNativeActions(): List<PageAction>

    /**
     * Applies the app-wide config to the module.
     */

    override fun configure(context: Context) {
        // Merges into the existing app config, so several configurators can add interceptors and
        // actions. Every call also refreshes the component store.
        WebkitPage.appSetup {
            interceptors = getInterceptors()
            nativeActions = getNativeActions()
        }
    }
}
