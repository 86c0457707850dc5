/*
 * Builds the WebkitError mapper from the locator's Function0 and ErrorDescriptorFactory.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.ui.errors.ErrorMapper
import errors.WebkitErrorMapper
import app.uri.ErrorDescriptorFactory
import com.quanerex.android.mivitra.component.errors.WebkitError

/**
 * Takes the same Function0 and ErrorDescriptorFactory lookups as the ErrorPageHandler factory.
 */
internal object WebkitErrorMapperFactory : Function1<ServiceLocator, ErrorMapper<WebkitError>> {
    /**
     * The Function0 key is raw, so the cast to () -> Unit is unchecked. In the page module,
     * RefreshFunctionFactory serves that lookup.
     */
    override fun invoke(module: ServiceLocator): ErrorMapper<WebkitError> = WebkitErrorMapper(
        module.getService(Function0::class.java) as () -> Unit,
        module.getService(ErrorDescriptorFactory::class.java)
    )
}
