/*
 * Builds a dependency container module that registers one singleton factory per web component
 * interceptor, covering the before-load-URL, load-finished and navigation packages plus several
 * loggers and error handlers. Each registration keys a class and supplies a lambda that constructs
 * the instance from services looked up in the same container by class. Most lambdas pull shared
 * services such as WebkitComponentConfig, WebkitComponentLogging and ErrorDispatcher, which this
 * module uses but does not register, so those must be resolvable in the container when a factory
 * runs. The user agent factory alone uses resolve and tolerates a missing web view.
 */
package com.quanerex.android.mivitra.component.di

import android.content.Context
import com.quanerex.android.devices_sdk.devices.DeviceStorage
import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.mivitra.component.auth.AuthStatusProvider
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.config.WebkitComponentLogging
import com.quanerex.android.mivitra.component.errors.ErrorDispatcher
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.AuthenticationBeforeLoadUrlInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.ComponentViewInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.D2IdInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.DeviceSessionInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.EngineVersionInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.LandingInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.LoggingInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.UserAgentInterceptor
import com.quanerex.android.mivitra.component.interceptors.loadfinished.CoreLoadFinishedInterceptor
import com.quanerex.android.mivitra.component.interceptors.loadfinished.LoadFinishedLoggerInterceptor
import com.quanerex.android.mivitra.component.interceptors.loadfinished.WrapContentHeightInterceptor
import com.quanerex.android.mivitra.component.interceptors.navigation.ComponentNavigationInterceptor
import com.quanerex.android.mivitra.core.WebKitView
import app.bridge2.WebAppConnectionLogger
import app.common.di.DependencyContainer
import app.webkit.bridge.BridgeCommandSender
import app.webkit.config.WebkitComponentAppConfig
import app.webkit.navigation.DeeplinkNavigator
import app.webkit.navigation.InAppBrowserNavigator
import app.webkit.navigation.WebViewDeeplinkNavigator
import app.webkit2.NativeVersionHeaderInjector
import image.logging.ImageLoadConfigLogger
import webkit.errors.WebkitErrorInterceptor
import webkit.errors.WebkitErrorLogger

/**
 * No factory in this block looks up a type that the block itself registers, so the entries can be
 * reordered without changing what each one resolves.
 */
internal val componentInterceptorModule = DependencyContainer.create {
    addSingleton(
        ComponentViewInterceptor::class.java,
    ) {
        // Takes the same view and config pair as WrapContentHeightInterceptor, so both work on
        // whichever WebkitComponentView and WebkitComponentConfig the container supplies.
        ComponentViewInterceptor(
            getService(WebkitComponentView::class.java),
            getService(WebkitComponentConfig::class.java),
        )
    }
    addSingleton(
        NativeVersionHeaderInjector::class.java,
    ) {
        NativeVersionHeaderInjector()
    }
    addSingleton(
        AuthenticationBeforeLoadUrlInterceptor::class.java,
    ) {
        // Needs the auth status source and ErrorDispatcher in addition to config; the same
        // ErrorDispatcher service type is also handed to the error and navigation interceptors
        // below.
        AuthenticationBeforeLoadUrlInterceptor(
            getService(AuthStatusProvider::class.java),
            getService(ErrorDispatcher::class.java),
            getService(WebkitComponentConfig::class.java),
        )
    }
    addSingleton(
        DeviceSessionInterceptor::class.java,
    ) {
        DeviceSessionInterceptor()
    }
    addSingleton(
        D2IdInterceptor::class.java,
    ) {
        // DeviceStorage.getDeviceId() is called when this factory lambda runs, and its result
        // becomes the constructor argument for that instance rather than being looked up again
        // here.
        D2IdInterceptor(DeviceStorage.getDeviceId())
    }
    addSingleton(
        UserAgentInterceptor::class.java,
    ) {
        // The web view is optional here; without it the user agent is empty
        val view = resolve(WebKitView::class.java)
        // The originalUserAgent property is read once while constructing the interceptor, so the
        // instance keeps the value the view had at that moment.
        UserAgentInterceptor(view?.originalUserAgent ?: "")
    }
    addSingleton(
        EngineVersionInterceptor::class.java,
    ) {
        EngineVersionInterceptor()
    }
    addSingleton(
        LandingInterceptor::class.java,
    ) {
        LandingInterceptor()
    }
    addSingleton(
        LoggingInterceptor::class.java,
    ) {
        // This logger and the four that follow it take the one WebkitComponentLogging service as
        // their only dependency.
        LoggingInterceptor(getService(WebkitComponentLogging::class.java))
    }
    addSingleton(
        WebAppConnectionLogger::class.java,
    ) {
        WebAppConnectionLogger(getService(WebkitComponentLogging::class.java))
    }
    addSingleton(
        WebkitErrorInterceptor::class.java,
    ) {
        WebkitErrorInterceptor(getService(ErrorDispatcher::class.java))
    }
    addSingleton(
        WebkitErrorLogger::class.java,
    ) {
        WebkitErrorLogger(getService(WebkitComponentLogging::class.java))
    }
    addSingleton(
        ImageLoadConfigLogger::class.java,
    ) {
        ImageLoadConfigLogger(getService(WebkitComponentLogging::class.java))
    }
    addSingleton(
        LoadFinishedLoggerInterceptor::class.java,
    ) {
        LoadFinishedLoggerInterceptor(getService(WebkitComponentLogging::class.java))
    }
    addSingleton(
        WrapContentHeightInterceptor::class.java,
    ) {
        WrapContentHeightInterceptor(
            getService(WebkitComponentView::class.java),
            getService(WebkitComponentConfig::class.java),
        )
    }
    addSingleton(
        CoreLoadFinishedInterceptor::class.java,
    ) {
        CoreLoadFinishedInterceptor(getService(WebkitComponentConfig::class.java))
    }
    addSingleton(
        ComponentNavigationInterceptor::class.java,
    ) {
        // Takes eight services, including three navigators and the bridge command sender; each is
        // fetched with getService rather than resolve, so every one must be available in the
        // container for this singleton to be built.
        ComponentNavigationInterceptor(
            getService(WebkitComponentConfig::class.java),
            getService(WebkitComponentAppConfig::class.java),
            getService(ErrorDispatcher::class.java),
            getService(WebkitComponentLogging::class.java),
            getService(DeeplinkNavigator::class.java),
            getService(InAppBrowserNavigator::class.java),
            getService(WebViewDeeplinkNavigator::class.java),
            getService(BridgeCommandSender::class.java),
        )
    }
}
