/*
 * Builds a page's NavigationListener as a DeeplinkNavigator, taking its five collaborators from
 * the locator it is invoked with.
 */
package com.quanerex.android.mivitra.page.di

import android.content.Context
import app.common.di.ServiceLocator
import app.webkit.factory.ActionCallback
import app.webkit.navigation.NavigationListener
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController
import navigation3.DeeplinkNavigator
import webkit.logging.WebkitLogger

/**
 * NavigationListener requests receive a DeeplinkNavigator, so all five of its dependencies must be
 * resolvable from this locator.
 */
internal object DeeplinkNavigatorFactory : Function1<ServiceLocator, NavigationListener> {
    /**
     * Each invoke resolves all five services again and builds a new navigator. The arguments are
     * positional, so their order must match DeeplinkNavigator's constructor.
     */
    override fun invoke(module: ServiceLocator): NavigationListener = DeeplinkNavigator(
        module.getService(Context::class.java),
        module.getService(PageUiRenderer::class.java),
        module.getService(ActionCallback::class.java),
        module.getService(NavigationController::class.java),
        module.getService(WebkitLogger::class.java)
    )
}
