package com.quanerex.android.mivitra.page.interceptors.beforeloadurl

import webview.interceptors.BeforeLoadUrlInterceptor
import app.common.params.WebKitRequest

class UserAgentInterceptor(originalUserAgent: String) : BeforeLoadUrlInterceptor {

    /**
     * Mutable so setUserAgent can fill it in later. A non-empty constructor value is never
     * replaced.
     */
    private var userAgent: String = originalUserAgent

    override suspend fun intercept(request: WebKitRequest): WebKitRequest? {
        // Sent even when empty, giving the header an empty value.
        return request.copy(headers = request.headers + (USER_AGENT_KEY to userAgent))
    }

    /**
     * Sets the User-Agent forwarded as part of WebKit requests, only if none has been set yet.
     */
    internal fun setUserAgent(originalUserAgent: String) {
        if (userAgent.isEmpty()) {
            userAgent = originalUserAgent
        }
    }

    companion object {
        private const val USER_AGENT_KEY: String = "x-webview-user-agent"
    }
}
