/*
 * Creates a WebAppTrackingAction whose errorReporter, supplied by named argument, is the
 * WebkitLogger obtained from the locator through resolve.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webappinfo.WebAppTrackingAction
import webkit.logging.WebkitLogger

internal object WebAppTrackingActionFactory : Function1<ServiceLocator, WebAppTrackingAction> {
    // The first constructor parameter keeps its default value.
    override fun invoke(module: ServiceLocator): WebAppTrackingAction = WebAppTrackingAction(
        errorReporter = module.resolve(WebkitLogger::class.java)
    )
}
