/*
 * Wires the before-load authentication interceptor to the page's UrlQueryParams and to the
 * PageAuthChecker registered in the service locator.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.page.auth.PageAuthChecker
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.AuthenticationBeforeLoadUrlInterceptor
import uri.params.UrlQueryParams

object AuthenticationBeforeLoadUrlInterceptorFactory : (ServiceLocator) -> AuthenticationBeforeLoadUrlInterceptor {
    override fun invoke(factory: ServiceLocator): AuthenticationBeforeLoadUrlInterceptor {
        // Both services come from getService and are passed by position, query params first and
        // auth checker second. The PageAuthChecker is the one MeliWebkitPageAuthenticatorFactory
        // supplies.
        return AuthenticationBeforeLoadUrlInterceptor(
            factory.getService(UrlQueryParams::class.java),
            factory.getService(PageAuthChecker::class.java)
        )
    }
}
