/*
 * Creates a WebkitActivityHeaderInterceptor around the FragmentActivity looked up in the locator,
 * yielding a new interceptor for each invocation.
 */
package com.quanerex.android.mivitra.page.di

import androidx.fragment.app.FragmentActivity
import app.common.di.ServiceLocator
import webkit.WebkitActivityHeaderInterceptor

internal object WebkitActivityHeaderInterceptorFactory : Function1<ServiceLocator, WebkitActivityHeaderInterceptor> {
    override fun invoke(module: ServiceLocator): WebkitActivityHeaderInterceptor = WebkitActivityHeaderInterceptor(
        module.getService(FragmentActivity::class.java)
    )
}
