/*
 * Returns a new NativeVersionHeaderInterceptor on each call; the interceptor takes no
 * dependencies, so the locator passed in is not used.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import webkit.NativeVersionHeaderInterceptor

internal object NativeVersionHeaderInterceptorFactory : Function1<ServiceLocator, NativeVersionHeaderInterceptor> {
    override fun invoke(module: ServiceLocator): NativeVersionHeaderInterceptor = NativeVersionHeaderInterceptor()
}
