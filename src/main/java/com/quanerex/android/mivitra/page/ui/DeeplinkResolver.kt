/*
 * Decides whether an incoming deeplink is rewritten by the internal deeplinks manager. The manager
 * is started once, when the resolver is constructed, and resolve later either hands the uri to
 * that manager or returns it as given.
 */
package com.quanerex.android.mivitra.page.ui

import android.net.Uri
import app.webkit.appconfig.WebkitAppConfig
import com.quanerex.android.mivitra.page.deafultqueryparams.manager.InternalDeeplinksManager

class DeeplinkResolver(
    private val manager: InternalDeeplinksManager,
    private val appConfig: WebkitAppConfig
) {

    init {
        initialize()
    }

    // Rewrites the uri only when it carries a "url" parameter and the app's validator accepts it
    fun resolve(initialUri: Uri): Uri {
        return if (!initialUri.getQueryParameter("url").isNullOrEmpty() && shouldHandle(initialUri)) {
            rewriteUri(initialUri)
        } else {
            initialUri
        }
    }

    private fun initialize() {
        manager.start()
    }

    private fun shouldHandle(uri: Uri): Boolean {
        // A missing validator counts as a rejection.
        return appConfig.internalDeeplinkValidator?.accepts(uri) ?: false
    }

    private fun rewriteUri(uri: Uri): Uri {
        return manager.rewriteDeeplink(uri)
    }
}
