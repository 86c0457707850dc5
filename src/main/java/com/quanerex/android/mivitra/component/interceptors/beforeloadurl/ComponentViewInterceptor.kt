package com.quanerex.android.mivitra.component.interceptors.beforeloadurl

import app.common.params.WebKitRequest
import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import webview.interceptors.BeforeLoadUrlInterceptor

/**
 * BeforeLoadUrlInterceptor that calls [WebkitComponentView.stopLoading] before the WebView starts loading a URL
 * when the loading spinner is enabled in the config.
 *
 * @param webkitComponentView The WebKitComponentView to update.
 */
class ComponentViewInterceptor(
    private val webkitComponentView: WebkitComponentView,
    private val config: WebkitComponentConfig,
) : BeforeLoadUrlInterceptor {

    /**
     * Calls [WebkitComponentView.stopLoading] if the loading spinner is enabled.
     *
     * @param request The WebKitRequest containing the URL and headers.
     * @return The unmodified WebKitRequest.
     */
    override suspend fun intercept(request: WebKitRequest): WebKitRequest {
        // This runs for every request, before the WebView starts loading it. With the spinner
        // disabled the view is never touched and the request still continues unchanged.
        if (config.loadingSpinnerEnabled) {
            webkitComponentView.stopLoading()
        }
        return request
    }
}
