/*
 * Gives actions access to a view that may be absent: reading the page title and navigation
 * controller, showing a keyboard type, and toggling file access.
 */
package com.quanerex.android.mivitra.core.action.api

import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.config.webview.WebkitWebViewKeyboardType
import delegates.ErrorMappers

class WebViewApi(webKitView: WebKitView?) {
    private val webKitView by ErrorMappers.of(webKitView)

    fun getPageTitle() = webKitView?.getTitle() ?: ""

    /**
     * Read once on first use and then cached, so a null first result stays null.
     */
    val navigationController by lazy {
        webKitView?.navigationController
    }

    fun updateKeyboardType(inputType: WebkitWebViewKeyboardType) {
        webKitView?.showKeyboard(inputType)
    }

    fun updateFileAccess(isAllowed: Boolean) {
        webKitView?.configure {
            fileAccessAllowed = isAllowed
        }
    }
}
