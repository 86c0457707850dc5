package com.quanerex.android.mivitra.core.di

import android.webkit.WebView
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.action.NativeActionEngine
import com.quanerex.android.mivitra.core.clients.WebKitChromeClient
import com.quanerex.android.mivitra.core.clients.WebKitClient
import com.quanerex.android.mivitra.core.config.webview.WebViewConfigurator
import com.quanerex.android.mivitra.core.js.WebKitJavascriptChannel
import com.quanerex.android.mivitra.core.js.message.webappinfo.WebApplicationInfo
import com.quanerex.android.mivitra.core.permissions.WebViewRequestPermission
import app.common.params.WebViewCookieConfigurator
import app.common.di.DependencyContainer
import app.history.WebHistoryNavigator
import webview.interceptors.WebViewInterceptors
import kotlinx.coroutines.j0_2

/**
 * Module that provides common instances to other modules
 */
val coreModule = DependencyContainer.create {
    // WebViewConfigurator receives this to enable cookies on each view it sets up.
    addProvider(WebViewCookieConfigurator::class.java){
        WebViewCookieConfigurator()
    }
    addProvider(WebViewConfigurator::class.java) {
        WebViewConfigurator(
            getService(WebViewCookieConfigurator::class.java),
            getService(WebKitClient::class.java),
            getService(WebKitChromeClient::class.java),
            getService(WebKitJavascriptChannel::class.java)
        )
    }
    addProvider(WebHistoryNavigator::class.java){
        WebHistoryNavigator(
                resolve(WebView::class.java)
        )
    }
    // Needs the WebView itself; setUpView later registers this channel on that view under its
    // interfaceName.
    addProvider(WebKitJavascriptChannel::class.java){
        WebKitJavascriptChannel(
            resolve(WebView::class.java),
            getService(j0_2::class.java),
            getService(NativeActionEngine::class.java),
            getService(WebViewInterceptors::class.java),
            getService(WebApplicationInfo::class.java),
            getService(WebKitView::class.java)
        )
    }
    // WebViewConfigurator installs this instance as the view's webViewClient.
    addProvider(WebKitClient::class.java){
        WebKitClient(
            getService(WebViewInterceptors::class.java),
            getService(j0_2::class.java)
        )
    }
    // applyConfig later sets this instance's file chooser launcher and console listener from the
    // core config.
    addProvider(WebKitChromeClient::class.java){
        WebKitChromeClient(
            getService(j0_2::class.java),
            getService(WebViewRequestPermission::class.java)
        )
    }
    addProvider(WebApplicationInfo::class.java){
        WebApplicationInfo("11.12.1")
    }
}
