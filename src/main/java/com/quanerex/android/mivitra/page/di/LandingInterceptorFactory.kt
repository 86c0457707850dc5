/*
 * Creates a new LandingInterceptor per call without any dependencies, so the locator argument goes
 * unused.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.LandingInterceptor

internal object LandingInterceptorFactory : (ServiceLocator) -> LandingInterceptor {
    override fun invoke(locator: ServiceLocator) = LandingInterceptor()
}
