/*
 * Supplies a fresh ErrorDescriptorFactory on each call; the locator argument is not used.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.uri.ErrorDescriptorFactory

internal object ErrorDescriptorFactoryCreator : (ServiceLocator) -> ErrorDescriptorFactory {
    override fun invoke(locator: ServiceLocator) = ErrorDescriptorFactory()
}
