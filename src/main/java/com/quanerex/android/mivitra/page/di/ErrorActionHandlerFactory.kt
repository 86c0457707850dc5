/*
 * Builds the error retry listener provider by looking up the navigation controller in the service
 * locator and wrapping it in an ErrorActionHandler, so a new handler is created on every
 * invocation.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.page.ui.error.ErrorActionHandler
import com.quanerex.android.mivitra.page.ui.error.ErrorRetryListenerProvider
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController

internal object ErrorActionHandlerFactory : Function1<ServiceLocator, ErrorRetryListenerProvider> {
    override fun invoke(module: ServiceLocator): ErrorRetryListenerProvider = ErrorActionHandler(
        module.getService(NavigationController::class.java)
    )
}
