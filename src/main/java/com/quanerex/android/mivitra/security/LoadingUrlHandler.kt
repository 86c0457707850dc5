/*
 * Sorts a URI into a UrlType by trying three checks in order: the link handler registry, the
 * package checker applied to an ACTION_VIEW intent for the URI, and registry support. The first
 * check that passes decides the type, and UNKNOWN is the fallback.
 */
package com.quanerex.android.mivitra.security

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.network8.LinkHandlerRegistry
import app.webview.packages.OwnAppPackageChecker

internal class LoadingUrlHandler(
    private val intentValidator: OwnAppPackageChecker
) {
    fun classifyUrl(uri: Uri, context: Context): UrlType {
        // A URI that the registry handles is classified by its host alone, so the later checks are
        // skipped for it.
        return if (LinkHandlerRegistry.handleUri(uri, context)) {
            resolveLocalType(uri)
        } else if (intentValidator.isOwnAppIntent(Intent(Intent.ACTION_VIEW, uri))) {
            UrlType.INTERNAL_APP
        } else if (LinkHandlerRegistry.isSupportedUri(uri)) {
            UrlType.AUTHORIZED_WEB_VIEW
        } else {
            UrlType.UNKNOWN
        }
    }

    private fun resolveLocalType(uri: Uri): UrlType {
        return if (uri.host == BROWSER_HOST) UrlType.BROWSER else UrlType.SAME_APP
    }

    internal enum class UrlType {
        SAME_APP,
        INTERNAL_APP,
        BROWSER,
        AUTHORIZED_WEB_VIEW,
        UNKNOWN
    }

    companion object {
        private const val BROWSER_HOST = "browser"
    }
}
