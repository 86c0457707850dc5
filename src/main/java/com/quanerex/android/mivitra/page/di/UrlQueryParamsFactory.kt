/*
 * Creates UrlQueryParams for the page Uri, which is fetched with resolve rather than getService.
 */
package com.quanerex.android.mivitra.page.di

import android.net.Uri
import app.common.di.ServiceLocator
import uri.params.UrlQueryParams

object UrlQueryParamsFactory : (ServiceLocator) -> UrlQueryParams {
    override fun invoke(factory: ServiceLocator): UrlQueryParams {
        // The resolve result goes into the named uri argument unchanged, with no fallback for a
        // missing Uri.
        return UrlQueryParams(uri = factory.resolve(Uri::class.java))
    }
}
