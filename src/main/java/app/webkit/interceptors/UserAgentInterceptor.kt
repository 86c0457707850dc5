/*
 * Before each load, returns a copy of the request with the user agent added to its headers under
 * x-webview-user-agent.
 */
package app.webkit.interceptors

import app.common.params.WebKitRequest
import webview.interceptors.BeforeLoadUrlInterceptor

class UserAgentInterceptor(
    private val userAgent: String,
) : BeforeLoadUrlInterceptor {
    override suspend fun intercept(request: WebKitRequest): WebKitRequest {
        val headers = request.headers + (X_WEBVIEW_USER_AGENT to userAgent)
        return request.copy(headers = headers)
    }

    companion object {
        private const val X_WEBVIEW_USER_AGENT = "x-webview-user-agent"
    }
}
