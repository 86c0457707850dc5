/*
 * Sets the page's UI state just before each load and lets the request through unchanged.
 */
package com.quanerex.android.mivitra.page.interceptors.beforeloadurl

import com.quanerex.android.mivitra.page.ui.PageState
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import webview.interceptors.BeforeLoadUrlInterceptor
import app.common.params.WebKitRequest
import uri.params.UrlQueryParams

class WebkitPageUiInterceptor(
    private val queryParamsProvider: UrlQueryParams,
    private val webkitPageUiModifier: PageUiRenderer
) : BeforeLoadUrlInterceptor {

    override suspend fun intercept(request: WebKitRequest): WebKitRequest? {
        // In spinner loading mode the page is shown as Idle; otherwise it is marked Done straight
        // away.
        if (queryParamsProvider.isSpinnerLoadingMode) {
            webkitPageUiModifier.showPage(PageState.Idle)
        } else {
            webkitPageUiModifier.showPage(PageState.Done)
        }
        return request
    }
}
