/*
 * Serves PageUiEvent lookups with the locator's PageRefreshListener, so both keys lead to the same
 * result.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webkit.page.PageRefreshListener
import com.quanerex.android.mivitra.page.ui.PageUiEvent

/**
 * Compiles only while PageRefreshListener implements PageUiEvent.
 */
internal object PageUiEventFactory : Function1<ServiceLocator, PageUiEvent> {
    override fun invoke(module: ServiceLocator): PageUiEvent = module.getService(PageRefreshListener::class.java)
}
