/*
 * Supplies the PageAuthChecker interface with a MeliWebkitPageAuthenticator built from the Android
 * Context and the WebkitPageLoginSubscriber in the service locator.
 */
package com.quanerex.android.mivitra.page.di

import android.content.Context
import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.page.auth.MeliWebkitPageAuthenticator
import com.quanerex.android.mivitra.page.auth.PageAuthChecker
import com.quanerex.android.mivitra.page.auth.WebkitPageLoginSubscriber

object MeliWebkitPageAuthenticatorFactory : (ServiceLocator) -> PageAuthChecker {
    override fun invoke(factory: ServiceLocator): PageAuthChecker {
        // The concrete type is returned as PageAuthChecker, the type that
        // AuthenticationBeforeLoadUrlInterceptorFactory requests.
        return MeliWebkitPageAuthenticator(
            factory.getService(Context::class.java),
            factory.getService(WebkitPageLoginSubscriber::class.java)
        )
    }
}
