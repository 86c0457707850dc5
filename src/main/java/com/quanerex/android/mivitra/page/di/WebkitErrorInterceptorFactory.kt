/*
 * Creates the error interceptor around the webkit logger; InterceptorSetFactory uses this type for
 * its errorInterceptor stage.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webkit.interceptor.WebkitErrorInterceptor
import webkit.logging.WebkitLogger

internal object WebkitErrorInterceptorFactory : (ServiceLocator) -> WebkitErrorInterceptor {
    override fun invoke(locator: ServiceLocator) = WebkitErrorInterceptor(
        webkitLogger = locator.getService(WebkitLogger::class.java)
    )
}
