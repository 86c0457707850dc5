/*
 * Sends the user agent passed at construction, held in userAgent, as an x-webview-user-agent
 * header on a copy of every request, whatever its URL.
 */
package com.quanerex.android.mivitra.component.interceptors.beforeloadurl

import app.common.params.WebKitRequest
import webview.interceptors.BeforeLoadUrlInterceptor

internal class UserAgentInterceptor(originalUserAgent: String) : BeforeLoadUrlInterceptor {
    private var userAgent: String = originalUserAgent
    override suspend fun intercept(request: WebKitRequest) =
        ("x-webview-user-agent" to userAgent).run {
            request.copy(
                headers = request.headers + this,
            )
        }
}
