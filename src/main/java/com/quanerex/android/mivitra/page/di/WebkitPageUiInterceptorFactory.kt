/*
 * Wires the before-load page UI interceptor to the page's UrlQueryParams and the PageUiRenderer
 * from the service locator.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.WebkitPageUiInterceptor
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import uri.params.UrlQueryParams

object WebkitPageUiInterceptorFactory : (ServiceLocator) -> WebkitPageUiInterceptor {
    override fun invoke(factory: ServiceLocator): WebkitPageUiInterceptor {
        // These are the same service types used elsewhere: UrlQueryParams also feeds the
        // authentication interceptor, and PageUiRenderer feeds the navigation commands and the
        // error listener.
        return WebkitPageUiInterceptor(
            factory.getService(UrlQueryParams::class.java),
            factory.getService(PageUiRenderer::class.java)
        )
    }
}
