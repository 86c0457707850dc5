/*
 * Creates an InternalDeeplinksManager from the Android Context held in the service locator.
 * DeeplinkResolverFactory in turn looks this manager up.
 */
package com.quanerex.android.mivitra.page.di

import android.content.Context
import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.page.deafultqueryparams.manager.InternalDeeplinksManager

object InternalDeeplinksManagerFactory : (ServiceLocator) -> InternalDeeplinksManager {
    override fun invoke(factory: ServiceLocator): InternalDeeplinksManager {
        return InternalDeeplinksManager(
            factory.getService(Context::class.java)
        )
    }
}
