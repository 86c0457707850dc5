package com.quanerex.android.mivitra.component.interceptors.loadfinished

import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import webview.WebViewProviderResult
import webview.interceptors.LoadFinishedInterceptor

// This interceptor is responsible for setting the component layout's height to WRAP_CONTENT if
// the Wrap Content Height configuration was enabled.

internal class WrapContentHeightInterceptor(
    private val componentView: WebkitComponentView,
    private val config: WebkitComponentConfig
) : LoadFinishedInterceptor {

    override suspend fun onPageLoadResult(
        url: String?,
        headersResult: WebViewProviderResult.HeadersResult?
    ) {
        // The height is set to WRAP_CONTENT only when fitToContentHeight is on. It is never set
        // back, so later loads keep the wrapped height.
        if (config.fitToContentHeight)
            componentView.layoutParams.height = WRAP_CONTENT
    }
}
