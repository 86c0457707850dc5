/*
 * Assembles an ErrorPageListener from the page renderer, a no-argument callback and an
 * ErrorDescriptorFactory, all taken from the service locator.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.uri.ErrorDescriptorFactory
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import webkit.pages.ErrorPageListener

object ErrorPageListenerFactory : (ServiceLocator) -> ErrorPageListener{
    override fun invoke(factory: ServiceLocator): ErrorPageListener {
        // The callback is looked up under the raw Function0 class and cast to () -> Unit. Generic
        // types are erased, so any registered Function0 passes the cast and becomes this
        // listener's callback.
        return ErrorPageListener(
            factory.getService(PageUiRenderer::class.java),
            factory.getService(Function0::class.java) as () -> Unit,
            factory.getService(ErrorDescriptorFactory::class.java),
        )
    }
}
