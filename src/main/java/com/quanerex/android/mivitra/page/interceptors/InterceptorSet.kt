/*
 * Gates six page interceptors on the logger config. The constructor always receives all six, but
 * each exposed property keeps its interceptor only when webkitLoggerConfig.isEnabled is true, and
 * that choice is fixed at construction.
 */
package com.quanerex.android.mivitra.page.interceptors

import app.webkit.interceptor.WebkitErrorInterceptor
import app.webkit.bridge2.WebkitLogListener
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.LoggingInterceptor
import navigation3.RedirectInterceptor
import webkit.imageloading.ImageLoadWebkitLogger
import webkit.logging.WebkitLoggerConfig
import webkit.pages.WebViewFinishedListener

class InterceptorSet(
    webkitLoggerConfig: WebkitLoggerConfig,
    beforeLoadInterceptor: LoggingInterceptor,
    bridgeJsConnectedInterceptor: WebkitLogListener,
    loadStartedInterceptor: ImageLoadWebkitLogger,
    redirectInterceptor: RedirectInterceptor,
    loadFinishedInterceptor: WebViewFinishedListener,
    errorInterceptor: WebkitErrorInterceptor
) {
    /**
     * Each property is a nullable read-only value, and with logging disabled all six are null, so
     * every caller has to handle null.
     */
    val beforeLoadInterceptor: LoggingInterceptor?
    val bridgeJsConnectedInterceptor: WebkitLogListener?
    val loadStartedInterceptor: ImageLoadWebkitLogger?
    val redirectInterceptor: RedirectInterceptor?
    val loadFinishedInterceptor: WebViewFinishedListener?
    val errorInterceptor: WebkitErrorInterceptor?

    init {
        if (webkitLoggerConfig.isEnabled) {
            this.beforeLoadInterceptor = beforeLoadInterceptor
            this.bridgeJsConnectedInterceptor = bridgeJsConnectedInterceptor
            this.loadStartedInterceptor = loadStartedInterceptor
            this.redirectInterceptor = redirectInterceptor
            this.loadFinishedInterceptor = loadFinishedInterceptor
            this.errorInterceptor = errorInterceptor
        } else {
            // Kotlin requires each val to be assigned on both branches, so adding an interceptor
            // means adding an assignment here and in the enabled branch.
            this.beforeLoadInterceptor = null
            this.bridgeJsConnectedInterceptor = null
            this.loadStartedInterceptor = null
            this.redirectInterceptor = null
            this.loadFinishedInterceptor = null
            this.errorInterceptor = null
        }
    }
}
