/*
 * Supplies the page's login listener as a LoginActionDispatcher, built from the locator's context,
 * hosting activity, a no-argument callback, the page renderer and the navigation controller.
 */
package com.quanerex.android.mivitra.page.di

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.callbacks.LoginListener
import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.page.auth.LoginActionDispatcher
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController

internal object LoginActionDispatcherFactory : Function1<ServiceLocator, LoginListener> {
    /**
     * The callback is looked up by the raw Function0 class, so its Unit return type is not checked
     * at runtime.
     */
    override fun invoke(module: ServiceLocator): LoginListener = LoginActionDispatcher(
        module.getService(Context::class.java),
        module.getService(FragmentActivity::class.java),
        module.getService(Function0::class.java) as () -> Unit,
        module.getService(PageUiRenderer::class.java),
        module.getService(NavigationController::class.java)
    )
}
