package com.quanerex.android.mivitra.component.interceptors.loadfinished

import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.errors.WebkitError
import webkit.interceptors.ComponentLoadFinishedInterceptor

// This interceptor is responsible for updating the component's loading spinner once the WebView
// finishes loading, if the loading spinner is enabled.
internal class ErrorRefreshInterceptor(
    private val webkitComponentView: WebkitComponentView,
    private val config: WebkitComponentConfig
) : ComponentLoadFinishedInterceptor {

    override suspend fun onLoadFinished(url: String?, error: WebkitError?) {
        // The url and the error are ignored. When the spinner is disabled, finishing a load leaves
        // the view untouched.
        if (config.loadingSpinnerEnabled)
            webkitComponentView.startLoading()
    }
}
