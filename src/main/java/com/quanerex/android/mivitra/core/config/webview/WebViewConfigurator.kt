/*
 * Configures a WebView in two stages, then adjusts its layout on demand. setUpView attaches the
 * injected clients, fills the parent, hides scroll bars, enables JavaScript, DOM storage and
 * cookies, and exposes the JavaScript channel. applyConfig then sets user agent, file access and
 * wide viewport from a WebKitCoreConfig and hands its file chooser launcher and console logger to
 * the chrome client. applyConfig must run after setUpView, since setUpView turns file access back
 * on.
 */
package com.quanerex.android.mivitra.core.config.webview

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import com.quanerex.android.mivitra.core.clients.WebKitChromeClient
import com.quanerex.android.mivitra.core.clients.WebKitClient
import com.quanerex.android.mivitra.core.js.WebKitJavascriptChannel
import webkit.config2.WebKitCoreConfig
import app.common.params.WebViewCookieConfigurator

class WebViewConfigurator constructor(
    private val cookieManager: WebViewCookieConfigurator,
    private val webKitClient: WebKitClient,
    private val webKitChromeClient: WebKitChromeClient,
    private val javascriptChannel: WebKitJavascriptChannel
){

    /**
     * Last user agent applied through this instance; it starts null, so a first null value writes
     * nothing.
     */
    private var userAgent: String? = null


    @SuppressLint("SetJavaScriptEnabled")
    fun setUpView(webView: WebView?) = webView?.run {
        webViewClient = webKitClient
        webChromeClient = webKitChromeClient
        // These params replace any the view had, which gives updateLayoutHeight non-null params to
        // edit later.
        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowContentAccess = true
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Set unconditionally here; applyConfig's setFileAccess replaces it with the configured
        // value.
        settings.allowFileAccess = true
        cookieManager.enableCookies(this)
        // Page scripts reach the channel under channelName once the next page loads.
        addJavascriptInterface(
            javascriptChannel,
            javascriptChannel.channelName
        )
    }

    fun applyConfig(webView: WebView?, coreConfig: WebKitCoreConfig){
        setUserAgent(webView, coreConfig.userAgent)
        setFileAccess(webView, coreConfig.isFileAccessAllowed)
        setWideViewPort(webView, coreConfig.isWideViewPortEnabled)
        webKitChromeClient.fileChooserLauncher = coreConfig.fileChooserLauncher
        webKitChromeClient.consoleListener = coreConfig.javascriptConsoleLogger
    }

    /**
     * True gives a WRAP_CONTENT height and consumes moves; false restores MATCH_PARENT and passes
     * every event on. Each call installs a new touch listener that replaces the previous one.
     */
    fun applyLayout(webView: WebView?, layoutChange: Boolean){
        updateLayoutHeight(layoutChange, webView)
        applyTouchInterception(layoutChange, webView)
    }

    private fun applyTouchInterception(
        layoutChange: Boolean,
        webView: WebView?
    ) {
        setTouchListener(webView, layoutChange)
    }

    private fun updateLayoutHeight(it: Boolean, webView: WebView?) {
        if (it) {
            // If the view has no layout params, neither branch changes anything.
            webView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            webView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    private fun setTouchListener(webView: WebView?, layoutChange: Boolean) {
        webView?.setOnTouchListener { view, motionEvent ->
            handleTouch(layoutChange, motionEvent, view)
        }
    }

    /**
     * Returning true on ACTION_MOVE consumes the move before the WebView sees it. ACTION_UP also
     * performs a click; every action other than a consumed move is still passed to the WebView.
     */
    private fun handleTouch(layoutChange: Boolean, motionEvent: MotionEvent, view: View) =
        when (motionEvent.action) {
            MotionEvent.ACTION_MOVE -> {
                layoutChange
            }
            MotionEvent.ACTION_UP -> {
                view.performClick()
                false
            }
            else -> {
                false
            }
        }

    private fun setFileAccess(webView: WebView?, allowFileAccess: Boolean) {
        webView?.settings?.allowFileAccess = allowFileAccess
    }

    private fun setUserAgent(webView: WebView?, newUserAgent: String?) {
        // Writes only on change: applying "A" twice sets the string once, while null after "A"
        // does write null.
        if (userAgent != newUserAgent) {
            webView?.settings?.userAgentString = newUserAgent
            userAgent = newUserAgent
        }
    }

    private fun setWideViewPort(webView: WebView?, shouldEnable: Boolean?) {
        // A null flag keeps the current wide viewport setting.
        shouldEnable?.let {
            webView?.settings?.useWideViewPort = it
        }
    }
}
