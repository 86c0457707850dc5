/*
 * Adds the theme as an x-app-theme header when one is given; a null or empty theme leaves the
 * request as it is.
 */
package com.quanerex.android.mivitra.page.interceptors.beforeloadurl

import webview.interceptors.BeforeLoadUrlInterceptor
import app.common.params.WebKitRequest

class AppThemeInterceptor(private val theme: String?) : BeforeLoadUrlInterceptor {

    override suspend fun intercept(request: WebKitRequest): WebKitRequest? {

        var updatedRequest = request
        if (theme.isNullOrEmpty().not()) {
            // Map plus replaces any existing value under this key.
            updatedRequest = updatedRequest.copy(headers = updatedRequest.headers + (THEME_KEY to theme!!))
        }

        return updatedRequest
    }

    companion object {
        private const val THEME_KEY: String = "x-app-theme"
    }
}
