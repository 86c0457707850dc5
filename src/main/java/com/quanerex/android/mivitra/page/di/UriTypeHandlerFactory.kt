/*
 * Builds the UriTypeHandler on whichever UriClassifier the locator holds.
 * NavigationInterceptorFactory passes this handler to its command interceptor.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.uri.UriClassifier
import com.quanerex.android.mivitra.page.util.UriTypeHandler

object UriTypeHandlerFactory : (ServiceLocator) -> UriTypeHandler {
    override fun invoke(factory: ServiceLocator): UriTypeHandler {
        return UriTypeHandler(factory.getService(UriClassifier::class.java))
    }
}
