/*
 * Chooses, by the authentication mode from the query params, whether to add a bearer Authorization
 * header or stop the load. NONE passes the request through. OPTIONAL adds the header only when
 * isAuthRequired is true. REQUIRED adds it when isAuthRequired or isLoggedIn holds, and otherwise
 * returns null.
 */
package com.quanerex.android.mivitra.page.interceptors.beforeloadurl

import com.quanerex.android.mivitra.page.auth.PageAuthChecker
import com.quanerex.android.mivitra.page.pageconfig.queryparams.AuthenticationMode
import webview.interceptors.BeforeLoadUrlInterceptor
import app.common.params.WebKitRequest
import uri.params.UrlQueryParams

class AuthenticationBeforeLoadUrlInterceptor(
    private val queryParamsProvider: UrlQueryParams,
    private val authenticator: PageAuthChecker
) : BeforeLoadUrlInterceptor {

    override suspend fun intercept(request: WebKitRequest): WebKitRequest? =
        when (queryParamsProvider.authenticationMode) {
            AuthenticationMode.NONE -> request
            AuthenticationMode.REQUIRED -> validateAuthenticationToken(request)
            AuthenticationMode.OPTIONAL -> {
                if (authenticator.isAuthRequired) addAuthorizationHeader(request) else request
            }
        }

    /**
     * Reads authToken at call time, so a token of abc gives the header value Bearer abc.
     */
    private fun addAuthorizationHeader(request: WebKitRequest): WebKitRequest =
        request.copy(
            headers = request.headers + (AUTHORIZATION_KEY to "$BEARER_PREFIX${authenticator.authToken}")
        )

    /**
     * isLoggedIn is only asked when isAuthRequired is false; if both fail, the null result stops
     * the load.
     */
    private suspend fun validateAuthenticationToken(request: WebKitRequest): WebKitRequest? {
        return when {
            authenticator.isAuthRequired -> addAuthorizationHeader(request)

            authenticator.isLoggedIn() -> addAuthorizationHeader(request)

            else -> null
        }
    }

    companion object {
        private const val AUTHORIZATION_KEY: String = "Authorization"
        private const val BEARER_PREFIX: String = "Bearer "
    }
}
