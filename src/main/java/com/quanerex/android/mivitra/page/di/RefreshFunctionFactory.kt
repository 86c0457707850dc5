package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webkit.page.PageRefreshListener

/**
 * Compiles only while PageRefreshListener is a Function0 returning Unit.
 */
internal object RefreshFunctionFactory : Function1<ServiceLocator, Function0<Unit>> {
    override fun invoke(module: ServiceLocator): Function0<Unit> = module.getService(PageRefreshListener::class.java)
}
