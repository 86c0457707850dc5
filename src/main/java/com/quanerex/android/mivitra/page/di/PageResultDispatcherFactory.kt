/*
 * Returns a new PageResultDispatcher on each call, with nothing taken from the service locator.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.uri.PageResultDispatcher

object PageResultDispatcherFactory : (ServiceLocator) -> PageResultDispatcher {
    override fun invoke(factory: ServiceLocator): PageResultDispatcher {
        return PageResultDispatcher()
    }
}
