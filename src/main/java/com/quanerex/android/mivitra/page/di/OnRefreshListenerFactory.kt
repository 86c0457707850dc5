/*
 * Supplies a page's swipe-to-refresh listener from the locator.
 */
package com.quanerex.android.mivitra.page.di

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.di.ServiceLocator
import app.webkit.page.PageRefreshListener

/**
 * Compiles only while PageRefreshListener implements SwipeRefreshLayout.OnRefreshListener.
 */
internal object OnRefreshListenerFactory : Function1<ServiceLocator, SwipeRefreshLayout.OnRefreshListener> {
    /**
     * Builds nothing new: it returns the PageRefreshListener found in the locator, typed as an
     * OnRefreshListener.
     */
    override fun invoke(module: ServiceLocator): SwipeRefreshLayout.OnRefreshListener = module.getService(PageRefreshListener::class.java)
}
