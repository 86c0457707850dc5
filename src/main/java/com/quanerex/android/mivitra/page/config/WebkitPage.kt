/*
 * Keeps one process-wide app webkit config and a set of page configs keyed by URL matcher. Each
 * appSetup call merges into the app config and then pushes its settings to
 * WebkitComponentConfigStore. resolvePageConfig builds a per-page runtime config from three
 * layers: the app config, the first registered page config that matches the URL, and a dynamic
 * config passed by the caller. Only appSetup is synchronized, and pageConfigs is a plain HashMap.
 */
package com.quanerex.android.mivitra.page.config

import android.net.Uri
import app.webkit.appconfig.UrlMatcher
import app.webkit.appconfig.WebkitAppConfig
import app.webkit.appconfig.WebkitPageConfig
import com.quanerex.android.mivitra.component.config.WebkitComponentConfigStore
import uri.UriAcceptor
import uri.UriFilter
import uri.UriMatcher
import useragent.UserAgentProvider

object WebkitPage {
    private var appConfig = WebkitAppConfig()
    private val pageConfigs = HashMap<UrlMatcher, WebkitPageConfig>()

    @Synchronized
    fun appSetup(builder: WebkitAppConfig.() -> Unit) {
        val config = WebkitAppConfig().apply(builder)
        // Merges into the existing config rather than replacing it, so earlier appSetup calls keep
        // their effect.
        appConfig = appConfig.merge(config)
        appSetupWebKitComponentAppConfig()
    }

    fun resolvePageConfig(url: String?, dynamicPageConfig: WebkitPageConfig?): WebkitAppConfig {
        // A null url skips the lookup, so only the app config and the dynamic config apply.
        val matcher = url?.let(::findMatcher)
        val pageConfig = matcher?.let(pageConfigs::get) ?: WebkitPageConfig()
        val finalPageConfig = dynamicPageConfig ?: WebkitPageConfig()
        // Actions end up ordered as app actions, then page-registered actions, then dynamic ones.
        val finalPageActions = pageConfig.nativeActions + finalPageConfig.nativeActions.asSequence()
        val finalInterceptors = pageConfig.interceptors.merge(finalPageConfig.interceptors)
        val runtimeConfig = appConfig.copy(
            nativeActions = appConfig.nativeActions + finalPageActions.asSequence(),
            interceptors = appConfig.interceptors.merge(finalInterceptors)
        )
        // Only the dynamic config's theme provider is read here; a theme provider on the
        // registered page config is not used.
        finalPageConfig.pageThemeProvider?.let {
            // This sets the value on the copy, so the stored appConfig keeps its own theme
            // provider.
            runtimeConfig.themeProvider = it
        }
        return runtimeConfig
    }

    fun pageSetup(matcher: UrlMatcher, builder: WebkitPageConfig.() -> Unit) {
        // Registering an equal matcher again replaces the earlier page config.
        pageConfigs[matcher] = WebkitPageConfig().apply(builder)
    }

    private fun findMatcher(url: String): UrlMatcher? {
        val uri = Uri.parse(url)
        // HashMap key order does not follow insertion, so when matchers overlap, the one chosen
        // does not depend on registration order.
        return pageConfigs.keys
            .firstOrNull { it.matches(uri) }
    }

    private fun appSetupWebKitComponentAppConfig() {
        WebkitComponentConfigStore.appSetup {
            appSchema = appConfig.appSchema
            // These lambdas read appConfig when they run, so later merges take effect. With no
            // validator set, the URI is rejected. A missing user agent provider returns the input
            // unchanged.
            internalDeeplinkValidator = UriFilter { uri ->
                appConfig.internalDeeplinkValidator?.accepts(uri) ?: false
            }
            deeplinkSafeValidator = UriAcceptor { uri ->
                appConfig.deeplinkSafeValidator?.accepts(uri) ?: false
            }
            urlAuthorizedValidator = UriMatcher { uri ->
                appConfig.urlAuthorizedValidator?.accepts(uri) ?: false
            }
            userAgentProvider = UserAgentProvider {
                appConfig.userAgentProvider?.getUserAgent(it) ?: it
            }
        }
    }
}
