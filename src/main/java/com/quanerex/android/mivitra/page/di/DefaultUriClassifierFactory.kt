/*
 * Supplies the UriClassifier interface with a DefaultUriClassifier built on the locator's
 * WebkitAppConfig. UriTypeHandlerFactory's lookup of UriClassifier can therefore be served by this
 * implementation.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.uri.DefaultUriClassifier
import app.uri.UriClassifier
import app.webkit.appconfig.WebkitAppConfig

object DefaultUriClassifierFactory : (ServiceLocator) -> UriClassifier {
    override fun invoke(factory: ServiceLocator): UriClassifier {
        return DefaultUriClassifier(factory.getService(WebkitAppConfig::class.java))
    }
}
