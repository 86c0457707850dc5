/*
 * Applies the config's authMode to each request before it loads. NONE passes the request through
 * unchanged. OPTIONAL adds a bearer Authorization header only when the authenticator reports
 * isAuthRequired. REQUIRED adds that header when auth is required or the user is authenticated.
 * Otherwise it reports an AuthenticationError through the ErrorDispatcher and yields null.
 */
package com.quanerex.android.mivitra.component.interceptors.beforeloadurl

import app.common.params.WebKitRequest
import com.quanerex.android.mivitra.component.auth.AuthModeEnum
import com.quanerex.android.mivitra.component.auth.AuthStatusProvider
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.errors.ErrorDispatcher
import com.quanerex.android.mivitra.component.errors.WebkitError
import webview.interceptors.BeforeLoadUrlInterceptor

/**
 * Interceptor responsible for handling authentication process before loading a URL in the WebView.
 * This includes validating authentication tokens and adding necessary authorization headers to the request.
 */
class AuthenticationBeforeLoadUrlInterceptor(
    private val authenticator: AuthStatusProvider,
    private val errorTrigger: ErrorDispatcher,
    private val webkitComponentConfig: WebkitComponentConfig,
) : BeforeLoadUrlInterceptor {

    /**
     * The return type is inferred as nullable because the REQUIRED branch can produce null instead
     * of a request.
     */
    override suspend fun intercept(request: WebKitRequest) = when (webkitComponentConfig.authMode) {
        AuthModeEnum.NONE -> request
        AuthModeEnum.REQUIRED -> validateAuthenticationToken(request)
        AuthModeEnum.OPTIONAL -> if (authenticator.isAuthRequired) {
            addAuthorizationHeader(request)
        } else {
            request
        }
    }

    /**
     * Branch order matters: when isAuthRequired is true, isAuthenticated() is never called.
     */
    private suspend fun validateAuthenticationToken(request: WebKitRequest) = when {
        authenticator.isAuthRequired -> {
            addAuthorizationHeader(request)
        }

        !authenticator.isAuthenticated() -> {
            // The error carries the request's URL. Since AuthenticationError is always reportable,
            // load-finished interceptors are also launched.
            errorTrigger.dispatchAuthenticationError(WebkitError.AuthenticationError(request.url))
            null
        }

        else -> {
            addAuthorizationHeader(request)
        }
    }

    /**
     * copy builds a new request with the extra header, leaving the incoming request unmodified.
     */
    private fun addAuthorizationHeader(request: WebKitRequest) =
        ("Authorization" to "Bearer ${authenticator.getAuthToken()}").run {
            request.copy(
                headers = request.headers + this,
            )
        }
}
