/*
 * Returns a new FeatureFlags on each call and takes nothing from the locator.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.uri.FeatureFlags

object FeatureFlagsFactory : (ServiceLocator) -> FeatureFlags {
    override fun invoke(factory: ServiceLocator): FeatureFlags {
        return FeatureFlags()
    }
}
