/*
 * Creates the redirect interceptor with the webkit logger; InterceptorSetFactory places this type
 * in its redirect slot.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import navigation3.RedirectInterceptor
import webkit.logging.WebkitLogger

internal object RedirectInterceptorFactory : (ServiceLocator) -> RedirectInterceptor {
    override fun invoke(locator: ServiceLocator) = RedirectInterceptor(
        webkitLogger = locator.getService(WebkitLogger::class.java)
    )
}
