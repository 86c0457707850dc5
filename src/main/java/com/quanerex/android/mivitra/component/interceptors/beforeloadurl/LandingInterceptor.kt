/*
 * Adds x-webkit-landing = "true" to every request unconditionally, returning a modified copy
 * rather than altering the incoming request.
 */
package com.quanerex.android.mivitra.component.interceptors.beforeloadurl

import app.common.params.WebKitRequest
import webview.interceptors.BeforeLoadUrlInterceptor

internal class LandingInterceptor : BeforeLoadUrlInterceptor {
    override suspend fun intercept(request: WebKitRequest) =
        ("x-webkit-landing" to "true").run {
            request.copy(
                headers = request.headers + this,
            )
        }
}
