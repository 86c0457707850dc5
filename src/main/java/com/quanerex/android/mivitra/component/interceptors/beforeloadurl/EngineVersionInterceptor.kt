/*
 * Adds a fixed mobilewebkit-engine header of "2.0.0" to every request, returning a copy. No
 * condition skips it.
 */
package com.quanerex.android.mivitra.component.interceptors.beforeloadurl

import app.common.params.WebKitRequest
import webview.interceptors.BeforeLoadUrlInterceptor

internal class EngineVersionInterceptor : BeforeLoadUrlInterceptor {
    override suspend fun intercept(request: WebKitRequest) =
        ("mobilewebkit-engine" to "2.0.0").run {
            request.copy(
                headers = request.headers + this,
            )
        }
}
