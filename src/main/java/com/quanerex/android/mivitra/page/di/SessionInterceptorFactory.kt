/*
 * Returns a new SessionInterceptor on each call; the interceptor takes no dependencies, so the
 * locator goes unused.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.SessionInterceptor

internal object SessionInterceptorFactory : Function1<ServiceLocator, SessionInterceptor> {
    override fun invoke(module: ServiceLocator): SessionInterceptor = SessionInterceptor()
}
