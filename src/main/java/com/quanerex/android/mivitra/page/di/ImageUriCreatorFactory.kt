/*
 * Creates an image URI creator backed by the locator's webkit logger, with a new instance made on
 * every call.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.uri.ImageUriCreator
import webkit.logging.WebkitLogger

internal object ImageUriCreatorFactory : (ServiceLocator) -> ImageUriCreator {
    override fun invoke(locator: ServiceLocator) = ImageUriCreator(
        webkitLogger = locator.getService(WebkitLogger::class.java)
    )
}
