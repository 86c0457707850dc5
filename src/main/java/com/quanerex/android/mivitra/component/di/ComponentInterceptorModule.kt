package com.quanerex.android.mivitra.component.di

import android.content.Context
import com.quanerex.android.drasavel.storage.DrasavelStorageManager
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
 * Each entry registers a factory keyed by its class. WebkitComponentConfig, ErrorDispatcher,
 * WebkitComponentLogging and WebkitComponentView are not registered here, so they must be
 * available from the same container before these interceptors are requested.
 */
internal val componentInterceptorModule = DependencyContainer.configure { module ->
    module.addSingleton(
        ComponentViewInterceptor::class.java,
    ) { serviceLocator ->
        ComponentViewInterceptor(
            serviceLocator.getService(WebkitComponentView::class.java),
            serviceLocator.getService(WebkitComponentConfig::class.java),
        )
    }
    // Has no dependencies, so it can be built before any other service is registered.
    module.addSingleton(
        NativeVersionHeaderInjector::class.java,
    ) { _ ->
        NativeVersionHeaderInjector()
    }
    // Uses the same ErrorDispatcher as the error and navigation interceptors, so all their
    // failures go through one dispatcher.
    module.addSingleton(
        AuthenticationBeforeLoadUrlInterceptor::class.java,
    ) { serviceLocator ->
        AuthenticationBeforeLoadUrlInterceptor(
            serviceLocator.getService(AuthStatusProvider::class.java),
            serviceLocator.getService(ErrorDispatcher::class.java),
            serviceLocator.getService(WebkitComponentConfig::class.java),
        )
    }
    module.addSingleton(
        DeviceSessionInterceptor::class.java,
    ) { _ ->
        DeviceSessionInterceptor()
    }
    // The D2Id is read from storage when this factory runs and passed in as a value, so the
    // interceptor keeps that first value rather than re-reading it.
    module.addSingleton(
        D2IdInterceptor::class.java,
    ) { serviceLocator ->
        D2IdInterceptor(DrasavelStorageManager.getD2Id(serviceLocator.getService(Context::class.java)))
    }
    module.addSingleton(
        UserAgentInterceptor::class.java,
    ) { serviceLocator ->
        // The web view is optional here; without it the user agent is empty
        val view = serviceLocator.resolve(WebKitView::class.java)
        // The user agent is read once, when this factory runs, and kept as a plain string, so
        // later changes to the view's agent are not seen.
        UserAgentInterceptor(view?.originalUserAgent ?: "")
    }
    module.addSingleton(
        EngineVersionInterceptor::class.java,
    ) { _ ->
        EngineVersionInterceptor()
    }
    module.addSingleton(
        LandingInterceptor::class.java,
    ) { _ ->
        LandingInterceptor()
    }
    module.addSingleton(
        LoggingInterceptor::class.java,
    ) { serviceLocator ->
        LoggingInterceptor(serviceLocator.getService(WebkitComponentLogging::class.java))
    }
    // All the loggers here share one WebkitComponentLogging instance.
    module.addSingleton(
        WebAppConnectionLogger::class.java,
    ) { serviceLocator ->
        WebAppConnectionLogger(serviceLocator.getService(WebkitComponentLogging::class.java))
    }
    module.addSingleton(
        WebkitErrorInterceptor::class.java,
    ) { serviceLocator ->
        WebkitErrorInterceptor(serviceLocator.getService(ErrorDispatcher::class.java))
    }
    module.addSingleton(
        WebkitErrorLogger::class.java,
    ) { serviceLocator ->
        WebkitErrorLogger(serviceLocator.getService(WebkitComponentLogging::class.java))
    }
    module.addSingleton(
        ImageLoadConfigLogger::class.java,
    ) { serviceLocator ->
        ImageLoadConfigLogger(serviceLocator.getService(WebkitComponentLogging::class.java))
    }
    module.addSingleton(
        LoadFinishedLoggerInterceptor::class.java,
    ) { serviceLocator ->
        LoadFinishedLoggerInterceptor(serviceLocator.getService(WebkitComponentLogging::class.java))
    }
    // Shares WebkitComponentView and WebkitComponentConfig with ComponentViewInterceptor, so both
    // act on the same view and config.
    module.addSingleton(
        WrapContentHeightInterceptor::class.java,
    ) { serviceLocator ->
        WrapContentHeightInterceptor(
            serviceLocator.getService(WebkitComponentView::class.java),
            serviceLocator.getService(WebkitComponentConfig::class.java),
        )
    }
    module.addSingleton(
        CoreLoadFinishedInterceptor::class.java,
    ) { serviceLocator ->
        CoreLoadFinishedInterceptor(serviceLocator.getService(WebkitComponentConfig::class.java))
    }
    // Building this needs eight services from the container, so it cannot be built until every one
    // of them resolves.
    module.addSingleton(
        ComponentNavigationInterceptor::class.java,
    ) { serviceLocator ->
        ComponentNavigationInterceptor(
            serviceLocator.getService(WebkitComponentConfig::class.java),
            serviceLocator.getService(WebkitComponentAppConfig::class.java),
            serviceLocator.getService(ErrorDispatcher::class.java),
            serviceLocator.getService(WebkitComponentLogging::class.java),
            serviceLocator.getService(DeeplinkNavigator::class.java),
            serviceLocator.getService(InAppBrowserNavigator::class.java),
            serviceLocator.getService(WebViewDeeplinkNavigator::class.java),
            serviceLocator.getService(BridgeCommandSender::class.java),
        )
    }
}
