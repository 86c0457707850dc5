/*
 * Provides the component-login-failed interceptor as a PageLoginDispatcher, built from the same
 * five services in the same order as the login action dispatcher: context, activity, callback,
 * renderer and navigation controller.
 */
package com.quanerex.android.mivitra.page.di

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.page.auth.PageLoginDispatcher
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController
import webkit.interceptors.ComponentLoginFailedInterceptor

internal object PageLoginDispatcherFactory : Function1<ServiceLocator, ComponentLoginFailedInterceptor> {
    /**
     * Casting the Function0 lookup to () -> Unit verifies only the raw class, because generic
     * types are erased.
     */
    override fun invoke(module: ServiceLocator): ComponentLoginFailedInterceptor = PageLoginDispatcher(
        module.getService(Context::class.java),
        module.getService(FragmentActivity::class.java),
        module.getService(Function0::class.java) as () -> Unit,
        module.getService(PageUiRenderer::class.java),
        module.getService(NavigationController::class.java)
    )
}
