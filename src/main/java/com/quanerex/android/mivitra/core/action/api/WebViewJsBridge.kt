/*
 * Posts a method name and an optional value to the view's JavaScript side, and does nothing when
 * there is no view.
 */
package com.quanerex.android.mivitra.core.action.api

import com.quanerex.android.mivitra.core.WebKitView
import delegates.ErrorMappers

class WebViewJsBridge(view: WebKitView?) {
    private val webKitView by ErrorMappers.of(view)

    fun callMethod(method: String, value: Any?) {
        webKitView?.postMessageToJs(method, value)
    }
}
