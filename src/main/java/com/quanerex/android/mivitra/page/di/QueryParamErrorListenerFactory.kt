/*
 * Builds the query-parameter error listener from the page UI renderer, passed as its page UI
 * modifier, and from the webkit error config, both looked up on every call.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webkit.appconfig.WebkitErrorConfig
import com.quanerex.android.mivitra.page.error.QueryParamErrorListener
import com.quanerex.android.mivitra.page.ui.PageUiRenderer

internal object QueryParamErrorListenerFactory : (ServiceLocator) -> QueryParamErrorListener {
    override fun invoke(locator: ServiceLocator) = QueryParamErrorListener(
        webkitPageUiModifier = locator.getService(PageUiRenderer::class.java),
        webkitErrorConfig = locator.getService(WebkitErrorConfig::class.java)
    )
}
