/*
 * Wraps the webkit logger in an image-load logger; InterceptorSetFactory later asks for this type
 * to fill its load-started slot.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import webkit.imageloading.ImageLoadWebkitLogger
import webkit.logging.WebkitLogger

internal object ImageLoadWebkitLoggerFactory : (ServiceLocator) -> ImageLoadWebkitLogger {
    override fun invoke(locator: ServiceLocator) = ImageLoadWebkitLogger(
        webkitLogger = locator.getService(WebkitLogger::class.java)
    )
}
