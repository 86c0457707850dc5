/*
 * Creates a GetWebAppInfoInterceptor backed by the WebViewTracker service from the locator, and
 * each invocation returns a newly constructed interceptor.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webkit.bridge2.GetWebAppInfoInterceptor
import webview.tracking.WebViewTracker

internal object GetWebAppInfoInterceptorFactory : Function1<ServiceLocator, GetWebAppInfoInterceptor> {
    override fun invoke(module: ServiceLocator): GetWebAppInfoInterceptor = GetWebAppInfoInterceptor(
        module.getService(WebViewTracker::class.java)
    )
}
