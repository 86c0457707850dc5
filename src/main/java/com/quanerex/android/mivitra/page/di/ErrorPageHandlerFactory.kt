/*
 * Assembles an ErrorPageHandler from four services fetched from the locator: the page renderer, a
 * no-argument callback, an error mapper and an error descriptor factory.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.ui.errors.ErrorMapper
import app.uri.ErrorDescriptorFactory
import com.quanerex.android.mivitra.component.errors.WebkitError
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import webkit.pages.ErrorPageHandler

internal object ErrorPageHandlerFactory : Function1<ServiceLocator, ErrorPageHandler> {
    /**
     * The casts to () -> Unit and ErrorMapper<WebkitError> are unchecked, because erasure leaves
     * only the raw class to verify at runtime.
     */
    override fun invoke(module: ServiceLocator): ErrorPageHandler = ErrorPageHandler(
        module.getService(PageUiRenderer::class.java),
        module.getService(Function0::class.java) as () -> Unit,
        module.getService(ErrorMapper::class.java) as ErrorMapper<WebkitError>,
        module.getService(ErrorDescriptorFactory::class.java)
    )
}
