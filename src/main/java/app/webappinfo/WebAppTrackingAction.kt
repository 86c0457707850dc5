/*
 * Sends one tracking call that combines the page URL with the web app's name and info.
 * onLoadStarted and onBridgeJsConnected each store their half and call track, which does nothing
 * until both halves are known. Neither field is ever cleared, so once both are set, every later
 * callback sends again with the latest pair.
 */
package app.webappinfo

import appconfig.AppConfigHolder
import android.graphics.Bitmap
import com.quanerex.android.mivitra.core.js.message.webappinfo.WebApplicationInfo
import tracking2.TrackingDataSource
import webkit.logging.WebkitLogger
import webview.interceptors.LoadStartedInterceptor
import webview.interceptors.OnBridgeJsConnectedInterceptor
import java.net.MalformedURLException
import java.net.URL

class WebAppTrackingAction(
    private val sendTracking: TrackingDataSource = AppConfigHolder.trackingDataSource,
    private val errorReporter: WebkitLogger? = null
) : LoadStartedInterceptor, OnBridgeJsConnectedInterceptor {

    private var pageUrl: String? = null
    private var webAppInfo: WebApplicationInfo? = null

    // Tracks only once both the page URL and the web app info are known.
    fun track() {
        // Local copies let the null checks smart-cast the mutable properties, and they keep one
        // consistent pair for the call.
        val pageUrl = pageUrl
        val webAppInfo = webAppInfo
        if (pageUrl != null && webAppInfo != null) {
            try {
                sendTracking.track(URL(pageUrl), webAppInfo.getAppName(), webAppInfo.getInfo())
            } catch (ex: MalformedURLException) {
                // A URL with an invalid protocol is logged rather than thrown. With no
                // errorReporter, it is silently dropped.
                errorReporter?.logError(
                    ex,
                    "URL protocol of '%s' is not valid.".format(this.pageUrl.orEmpty())
                )
            }
        }
    }

    override fun onBridgeJsConnected(webApplicationInfo: WebApplicationInfo) {
        webAppInfo = webApplicationInfo
        track()
    }

    override suspend fun onLoadStarted(url: String?, favicon: Bitmap?) {
        pageUrl = url
        track()
    }

    companion object
}
