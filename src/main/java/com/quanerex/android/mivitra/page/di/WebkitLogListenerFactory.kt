/*
 * Wraps the webkit logger in a log listener, which InterceptorSetFactory installs as its
 * bridge-js-connected interceptor.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webkit.bridge2.WebkitLogListener
import webkit.logging.WebkitLogger

internal object WebkitLogListenerFactory : (ServiceLocator) -> WebkitLogListener {
    override fun invoke(locator: ServiceLocator) = WebkitLogListener(
        webkitLogger = locator.getService(WebkitLogger::class.java)
    )
}
