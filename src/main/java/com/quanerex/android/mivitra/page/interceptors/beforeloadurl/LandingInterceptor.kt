/*
 * Marks every request as a landing load by setting the x-webkit-landing header to the string true,
 * overwriting any earlier value.
 */
package com.quanerex.android.mivitra.page.interceptors.beforeloadurl

import webview.interceptors.BeforeLoadUrlInterceptor
import app.common.params.WebKitRequest

class LandingInterceptor : BeforeLoadUrlInterceptor {

    override suspend fun intercept(request: WebKitRequest): WebKitRequest? {
        return request.copy(headers = request.headers + (LANDING_KEY to "true"))
    }

    companion object {
        private const val LANDING_KEY: String = "x-webkit-landing"
    }
}
