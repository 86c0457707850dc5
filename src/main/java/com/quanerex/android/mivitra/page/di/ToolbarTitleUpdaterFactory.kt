/*
 * Builds a ToolbarTitleUpdater from the WebkitComponentView, the URL query parameters and the
 * MeliToolbar. It mirrors the title syncer factory but takes a component view, fetched with
 * resolve instead of getService.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.uicomponents.toolbar.MeliToolbar
import uri.params.UrlQueryParams
import webkit.pages.ToolbarTitleUpdater

internal object ToolbarTitleUpdaterFactory : Function1<ServiceLocator, ToolbarTitleUpdater> {
    override fun invoke(module: ServiceLocator): ToolbarTitleUpdater = ToolbarTitleUpdater(
        module.resolve(WebkitComponentView::class.java),
        module.getService(UrlQueryParams::class.java),
        module.getService(MeliToolbar::class.java)
    )
}
