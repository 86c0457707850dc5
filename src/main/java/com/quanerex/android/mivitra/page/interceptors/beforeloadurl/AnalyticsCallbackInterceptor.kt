/*
 * Adds two JavaScript bridge objects to the web view before a URL load, then returns the request
 * unchanged. Both are added at most once per instance. The callbacksRegistered flag starts true,
 * and the first call that finds a non-null view and a WebkitPageActivity adds both bridges and
 * clears the flag, so later loads skip this step.
 */
package com.quanerex.android.mivitra.page.interceptors.beforeloadurl

import delegates.ErrorMappers
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.quanerex.android.analytics.WebViewTrackBridge
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.page.ui.WebkitPageActivity
import webview.interceptors.BeforeLoadUrlInterceptor
import app.common.params.WebKitRequest
import app.tracking.experiments.DrasavelWebBridge

class AnalyticsCallbackInterceptor(webKitView: WebKitView?, context: Context, fragmentActivity: FragmentActivity) :
    BeforeLoadUrlInterceptor {

    private val context: Context? by ErrorMappers.of(context)
    private val webKitView: WebKitView? by ErrorMappers.of(webKitView)
    private val fragmentActivity: FragmentActivity? by ErrorMappers.of(fragmentActivity)
    /**
     * True while the bridges are still to be added; it is cleared after the first registration and
     * never set back.
     */
    private var callbacksRegistered: Boolean = true

    @Suppress("UnsafeCast")
    override suspend fun intercept(request: WebKitRequest): WebKitRequest? {
        // Read into a local so the delegated property is read once and smart-casts to non-null.
        val view = webKitView
        if (view != null && callbacksRegistered) {
            if (this.fragmentActivity is WebkitPageActivity) {
                registerCallback(
                    WebViewTrackBridge(context?.applicationContext),
                    ANALYTICS_CALLBACK_NAME,
                    view
                )
                registerCallback(
                    DrasavelWebBridge(context?.applicationContext),
                    TRACKING_CALLBACK_NAME,
                    view
                )
                callbacksRegistered = false
            }
        }

        return request
    }

    @Suppress("UnsafeCallOnNullableType")
    private fun registerCallback(callback: Any, callbackName: String, webKitView: WebKitView) {
        // The object becomes reachable from page JavaScript under the given name.
        webKitView.addJavascriptInterface(callback, callbackName)
    }

    companion object {
        private const val ANALYTICS_CALLBACK_NAME: String = "AnalyticsCallback"
        private const val TRACKING_CALLBACK_NAME: String = "DrasavelCallback"
    }
}
