/*
 * Builds a ToolbarTitleSyncer from the WebKitView, the URL query parameters and the MeliToolbar
 * that the locator supplies.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.uicomponents.toolbar.MeliToolbar
import uri.params.UrlQueryParams
import webkit.pages.ToolbarTitleSyncer

internal object ToolbarTitleSyncerFactory : Function1<ServiceLocator, ToolbarTitleSyncer> {
    /**
     * The view is obtained with resolve rather than getService, unlike the other two arguments.
     */
    override fun invoke(module: ServiceLocator): ToolbarTitleSyncer = ToolbarTitleSyncer(
        module.resolve(WebKitView::class.java),
        module.getService(UrlQueryParams::class.java),
        module.getService(MeliToolbar::class.java)
    )
}
