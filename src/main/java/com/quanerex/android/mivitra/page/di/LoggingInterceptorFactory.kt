/*
 * Builds the before-load logging interceptor over the webkit logger; InterceptorSetFactory asks
 * for this type to fill its beforeLoadInterceptor slot.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.LoggingInterceptor
import webkit.logging.WebkitLogger

internal object LoggingInterceptorFactory : (ServiceLocator) -> LoggingInterceptor {
    override fun invoke(locator: ServiceLocator) = LoggingInterceptor(
        webkitLogger = locator.getService(WebkitLogger::class.java)
    )
}
