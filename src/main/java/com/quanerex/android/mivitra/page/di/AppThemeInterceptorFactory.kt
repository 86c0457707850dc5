/*
 * Builds the interceptor that applies the app theme before a URL loads, using the theme from the
 * WebkitAppConfig in the service locator.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webkit.appconfig.WebkitAppConfig
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.AppThemeInterceptor

object AppThemeInterceptorFactory : (ServiceLocator) -> AppThemeInterceptor {
    override fun invoke(factory: ServiceLocator): AppThemeInterceptor {
        // resolve is used with a safe call here, so if no WebkitAppConfig is found, the
        // interceptor gets a null theme.
        return AppThemeInterceptor(factory.resolve(WebkitAppConfig::class.java)?.appTheme)
    }
}
