/*
 * Reads the current session on every call. Only when both the session and its deviceProfileId are
 * non-null is that id added as x-meli-session-id; otherwise the request passes unchanged.
 */
package com.quanerex.android.mivitra.component.interceptors.beforeloadurl

import app.common.params.WebKitRequest
import com.quanerex.android.authentication.AuthenticationFacade
import webview.interceptors.BeforeLoadUrlInterceptor

internal class DeviceSessionInterceptor : BeforeLoadUrlInterceptor {
    override suspend fun intercept(request: WebKitRequest) =
        AuthenticationFacade.getSession()?.deviceProfileId?.let {
            request.copy(
                headers = request.headers + ("x-meli-session-id" to it),
            )
        } ?: request
}
