/*
 * Bundles a page API wrapper, a JavaScript bridge, the app info and the original user agent for an
 * optional view, plus a free-form extras map for actions.
 */
package com.quanerex.android.mivitra.core.action.api

import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.js.message.webappinfo.WebApplicationInfo

open class WebViewActionContext(view: WebKitView? = null) {
    val webViewApi = WebViewApi(view)

    val jsBridge = WebViewJsBridge(view)

    val webApplicationInfo: WebApplicationInfo? = view?.webApplicationInfo

    val originalUserAgent: String = view?.originalUserAgent ?: ""

    val extras = mutableMapOf<String, Any>()
}
