package com.quanerex.android.mivitra.page.config.extensions

import android.content.Context
import app.webkit.appconfig.UrlMatcher
import app.webkit.appconfig.WebkitPageConfig
import com.quanerex.android.configuration.manager.Configurable
import com.quanerex.android.mivitra.page.config.WebkitPage

/**
 * A [Configurable] which registers a webkit page with the given [UrlMatcher].
 */
abstract class WebkitPageExtensionConfigurator : Configurable {
    /**
     * The [UrlMatcher] used to identify where to load this configuration.
     */
    abstract fun getPageMatcher(): UrlMatcher

    /**
     * Defines the page actions and interceptors for the matched page.
     */
    abstract fun getPageConfig(): WebkitPageConfig

    /**
     * Applies the page config to the module.
     */
    override fun configure(context: Context) {
        // getPageConfig() runs twice here. Only interceptors and extensions are copied, so other
        // fields, such as the page theme, are not registered.
        WebkitPage.pageSetup(getPageMatcher()) {
            interceptors = getPageConfig().interceptors
            nativeActions = getPageConfig().nativeActions
        }
    }
}
