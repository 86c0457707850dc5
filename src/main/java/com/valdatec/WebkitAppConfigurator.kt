package com.valdatec

import android.content.Context
import app.network8.LinkHandlerRegistry
import app.webkit.appconfig.WebkitPageInterceptors
import com.quanerex.android.mivitra.page.config.WebkitPage
import com.quanerex.android.mivitra.page.config.extensions.WebkitAppExtensionConfigurator
import uri.UriFilter
import uri.UriMatcher
import zendara.PageAction

/**
 * The app's web page setup: its deep-link scheme, whose links are the internal ones a page resolves,
 * and the web pages of its own domains (those its LinkHandler supports) as the pages a page screen
 * may load. The page actions come from the
 * action registry when each page is configured.
 */
class WebkitAppConfigurator : WebkitAppExtensionConfigurator() {

    override fun getInterceptors() = WebkitPageInterceptors()

    override fun getNativeActions(): List<PageAction> = emptyList()

    override fun configure(context: Context) {
        super.configure(context)
        WebkitPage.appSetup {
            appSchema = "shopapp"
            internalDeeplinkValidator = UriFilter { it.scheme == appSchema }
            urlAuthorizedValidator = UriMatcher(LinkHandlerRegistry::isSupportedUri)
        }
    }
}
