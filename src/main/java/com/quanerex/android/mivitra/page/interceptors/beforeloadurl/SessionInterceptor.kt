/*
 * Adds the current session's deviceProfileId as an x-meli-session-id header.
 */
package com.quanerex.android.mivitra.page.interceptors.beforeloadurl

import com.quanerex.android.authentication.AuthenticationFacade
import webview.interceptors.BeforeLoadUrlInterceptor
import app.common.params.WebKitRequest

class SessionInterceptor : BeforeLoadUrlInterceptor {

    override suspend fun intercept(request: WebKitRequest): WebKitRequest? {

        var updatedRequest = request
        // The session is read on each call; with no session, or no deviceProfileId, the request
        // passes through unchanged.
        AuthenticationFacade.getSession()?.deviceProfileId?.let { sessionId ->
            updatedRequest = request.copy(headers = request.headers + (SESSION_ID_KEY to sessionId))
        }

        return updatedRequest
    }

    companion object {
        private const val SESSION_ID_KEY: String = "x-meli-session-id"
    }
}
