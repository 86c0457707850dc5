/*
 * Tags every request with a fixed engine version header, mobilewebkit-engine set to 2.0.0, which
 * replaces any existing value under that key.
 */
package com.quanerex.android.mivitra.page.interceptors.beforeloadurl

import webview.interceptors.BeforeLoadUrlInterceptor
import app.common.params.WebKitRequest

class EngineVersionInterceptor : BeforeLoadUrlInterceptor {

    override suspend fun intercept(request: WebKitRequest): WebKitRequest? {
        return request.copy(headers = request.headers + (VERSION_KEY to VERSION))
    }

    companion object {
        private const val VERSION_KEY: String = "mobilewebkit-engine"
        private const val VERSION: String = "2.0.0"
    }
}
