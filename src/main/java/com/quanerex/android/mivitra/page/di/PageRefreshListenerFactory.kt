/*
 * Builds the PageRefreshListener for the page fragment together with the interceptors property of
 * WebkitAppConfig, which is read each time this factory is invoked.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webkit.appconfig.WebkitAppConfig
import app.webkit.page.PageRefreshListener
import com.quanerex.android.mivitra.page.ui.WebkitPageFragment

internal object PageRefreshListenerFactory : Function1<ServiceLocator, PageRefreshListener> {
    override fun invoke(module: ServiceLocator): PageRefreshListener = PageRefreshListener(
        module.getService(WebkitPageFragment::class.java),
        module.getService(WebkitAppConfig::class.java).interceptors
    )
}
