/*
 * Builds a DeeplinkResolver from the InternalDeeplinksManager and WebkitAppConfig registered in
 * the service locator.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webkit.appconfig.WebkitAppConfig
import com.quanerex.android.mivitra.page.deafultqueryparams.manager.InternalDeeplinksManager
import com.quanerex.android.mivitra.page.ui.DeeplinkResolver

object DeeplinkResolverFactory : (ServiceLocator) -> DeeplinkResolver {
    override fun invoke(factory: ServiceLocator): DeeplinkResolver {
        // The config comes from getService and goes in without a null check, whereas
        // AppThemeInterceptorFactory uses resolve with a safe call.
        return DeeplinkResolver(
            factory.getService(InternalDeeplinksManager::class.java),
            factory.getService(WebkitAppConfig::class.java),
        )
    }
}
