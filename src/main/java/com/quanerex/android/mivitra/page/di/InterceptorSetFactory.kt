/*
 * Gathers the per-stage interceptors of a page load into one InterceptorSet: before-load logging,
 * bridge connection, load start, redirect, load finish and errors, together with the logger config
 * that goes alongside them.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webkit.bridge2.WebkitLogListener
import app.webkit.interceptor.WebkitErrorInterceptor
import com.quanerex.android.mivitra.page.interceptors.InterceptorSet
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.LoggingInterceptor
import navigation3.RedirectInterceptor
import webkit.imageloading.ImageLoadWebkitLogger
import webkit.logging.WebkitLoggerConfig
import webkit.pages.WebViewFinishedListener

internal object InterceptorSetFactory : (ServiceLocator) -> InterceptorSet {
    /**
     * Several slots are filled by logger-backed types, for example ImageLoadWebkitLogger as the
     * load-started interceptor and WebkitLogListener as the bridge-connected one; all seven
     * lookups run on every call, so each type must be available first.
     */
    override fun invoke(locator: ServiceLocator) = InterceptorSet(
        webkitLoggerConfig = locator.getService(WebkitLoggerConfig::class.java),
        beforeLoadInterceptor = locator.getService(LoggingInterceptor::class.java),
        bridgeJsConnectedInterceptor = locator.getService(WebkitLogListener::class.java),
        loadStartedInterceptor = locator.getService(ImageLoadWebkitLogger::class.java),
        redirectInterceptor = locator.getService(RedirectInterceptor::class.java),
        loadFinishedInterceptor = locator.getService(WebViewFinishedListener::class.java),
        errorInterceptor = locator.getService(WebkitErrorInterceptor::class.java)
    )
}
