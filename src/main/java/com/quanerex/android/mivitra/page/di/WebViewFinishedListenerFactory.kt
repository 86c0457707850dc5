/*
 * Creates the load-finished listener over the webkit logger; InterceptorSetFactory takes this type
 * as its loadFinishedInterceptor.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import webkit.logging.WebkitLogger
import webkit.pages.WebViewFinishedListener

internal object WebViewFinishedListenerFactory : (ServiceLocator) -> WebViewFinishedListener {
    override fun invoke(locator: ServiceLocator) = WebViewFinishedListener(
        webkitLogger = locator.getService(WebkitLogger::class.java)
    )
}
