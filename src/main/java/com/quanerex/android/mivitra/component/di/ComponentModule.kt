/*
 * Declares, in one DependencyContainer, how each service of the webkit component is built:
 * addSingleton bindings are built once and then shared, and addFactory bindings are built again on
 * every lookup. Each builder pulls its own dependencies through getService, so one lookup can
 * build a chain of services. ComponentConfigurator sits on top and gathers the interceptor set,
 * the logging listeners and the action handler. The action handler reaches BridgeCommandSender,
 * which needs a SessionId and a WebkitTracker, and the tracker in turn wraps Drasavel. Mixing the
 * two scopes matters: a singleton that takes a factory service keeps the one instance it got
 * first.
 */
package com.quanerex.android.mivitra.component.di

import app.action.DrasaVelActionHandler
import android.content.Context
import app.webkit.config.WebkitComponentAppConfig
import app.webkit.bridge.BridgeCommandSender
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.mivitra.component.auth.AuthStatusProvider
import com.quanerex.android.mivitra.component.auth.MeliWebkitAuthenticator
import com.quanerex.android.mivitra.component.auth.WebkitComponentLoginSubscriber
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.config.WebkitComponentLogging
import com.quanerex.android.mivitra.component.errors.ErrorDispatcher
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.AuthenticationBeforeLoadUrlInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.ComponentViewInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.DeviceSessionInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.EngineVersionInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.LandingInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.LoggingInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.UserAgentInterceptor
import com.quanerex.android.mivitra.component.interceptors.loadfinished.CoreLoadFinishedInterceptor
import com.quanerex.android.mivitra.component.interceptors.loadfinished.LoadFinishedLoggerInterceptor
import com.quanerex.android.mivitra.component.interceptors.loadfinished.WrapContentHeightInterceptor
import com.quanerex.android.mivitra.component.interceptors.navigation.ComponentNavigationInterceptor
import com.quanerex.android.mivitra.component.startup.ComponentConfigurator
import com.quanerex.android.mivitra.component.startup.ComponentInterceptorConfig
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext
import mivitra.logging.LogCommandExecuteListener
import mivitra.logging.LogCommandListeners
import mivitra.logging.LogCommandNotFoundListener
import mivitra.logging.LogCommandResultListener
import app.bridge2.WebAppConnectionLogger
import webkit.errors.WebkitErrorInterceptor
import app.webkit2.NativeVersionHeaderInjector
import image.logging.ImageLoadConfigLogger
import app.common.di.DependencyContainer
import kotlinx.coroutines.CoroutineScope
import app.webkit.navigation.DeeplinkNavigator
import app.webkit.navigation.ExternalActivityNavigator
import app.webkit.navigation.InAppBrowserNavigator
import app.webkit.navigation.NavigationListener
import app.webkit.navigation.WebViewDeeplinkNavigator
import webview.navigation2.BrowserNavigator
import webview.navigation2.CrossLinkNavigator
import webview.navigation2.ReservedSchemeNavigator
import webview.navigation2.SameAppNavigator
import webview.navigation2.UnknownNavigator
import app.navigation8.NavigationRouter
import session2.SessionHolder
import session2.SessionId
import app.webkit.tracking2.WebkitTracker

val componentModule = DependencyContainer.create {
    addSingleton(
        ComponentConfigurator::class.java,
    ) {
        // The configurator is a single while ComponentInterceptorConfig and DrasaVelActionHandler
        // are factories, so it captures one instance of each on first resolution and never sees a
        // fresh one.
        ComponentConfigurator(
            getService(WebKitView::class.java),
            getService(WebkitComponentConfig::class.java),
            getService(WebkitComponentAppConfig::class.java),
            getService(ComponentInterceptorConfig::class.java),
            getService(WebViewActionContext::class.java),
            getService(LogCommandListeners::class.java),
            getService(DrasaVelActionHandler::class.java),
        )
    }

    // A factory, so each AuthStatusProvider lookup below gets its own subscriber and no subscriber
    // is shared between authenticators.
    addFactory(
        WebkitComponentLoginSubscriber::class.java,
    ) {
        WebkitComponentLoginSubscriber(
            getService(WebkitComponentConfig::class.java),
        )
    }

    // Binds the AuthStatusProvider key to MeliWebkitAuthenticator. Callers ask for the interface
    // type, and each lookup gets a new authenticator.
    addFactory(
        AuthStatusProvider::class.java,
    ) {
        MeliWebkitAuthenticator(
            getService(Context::class.java),
            getService(WebkitComponentLoginSubscriber::class.java),
        )
    }

    // A singleton, so one dispatcher and the CoroutineScope it captured on first lookup serve the
    // whole container.
    addSingleton(
        ErrorDispatcher::class.java,
    ) {
        ErrorDispatcher(
            getService(WebkitComponentConfig::class.java),
            getService(CoroutineScope::class.java),
        )
    }

    // A factory that gathers the before-load-url, load-finished, error and navigation interceptors
    // into one config. Arguments are passed by position, so their order must match the
    // constructor's parameter order exactly.
    addFactory(
        ComponentInterceptorConfig::class.java,
    ) {
        ComponentInterceptorConfig(
            getService(WebkitComponentConfig::class.java),
            getService(WebkitComponentAppConfig::class.java),
            getService(ComponentViewInterceptor::class.java),
            getService(NativeVersionHeaderInjector::class.java),
            getService(AuthenticationBeforeLoadUrlInterceptor::class.java),
            getService(DeviceSessionInterceptor::class.java),
            getService(UserAgentInterceptor::class.java),
            getService(EngineVersionInterceptor::class.java),
            getService(LandingInterceptor::class.java),
            getService(LoggingInterceptor::class.java),
            getService(WebAppConnectionLogger::class.java),
            getService(ImageLoadConfigLogger::class.java),
            getService(LoadFinishedLoggerInterceptor::class.java),
            getService(WrapContentHeightInterceptor::class.java),
            getService(CoreLoadFinishedInterceptor::class.java),
            getService(WebkitErrorInterceptor::class.java),
            getService(ComponentNavigationInterceptor::class.java),
        )
    }

    // Shared by all three log listeners below. The listeners are factories, but every one of them
    // gets this same logging instance.
    addSingleton(
        WebkitComponentLogging::class.java,
    ) {
        WebkitComponentLogging()
    }

    // Binds the NavigationListener key to ExternalActivityNavigator. As a singleton, this is the
    // same instance that SameAppNavigator receives inside NavigationRouter.
    addSingleton(
        NavigationListener::class.java,
    ) {
        ExternalActivityNavigator(
            getService(Context::class.java),
            getService(WebkitComponentConfig::class.java),
        )
    }

    // The five navigators are built inline rather than registered, so they exist only inside this
    // router and cannot be fetched on their own. Each one gets its own Context and config lookups.
    addSingleton(
        NavigationRouter::class.java,
    ) {
        NavigationRouter(
            getService(WebkitComponentAppConfig::class.java),
            BrowserNavigator(
                getService(Context::class.java),
                getService(WebkitComponentConfig::class.java),
            ),
            SameAppNavigator(
                getService(WebkitComponentConfig::class.java),
                getService(NavigationListener::class.java),
            ),
            CrossLinkNavigator(
                getService(Context::class.java),
                getService(WebkitComponentConfig::class.java),
                getService(WebkitComponentAppConfig::class.java),
            ),
            UnknownNavigator(
                getService(Context::class.java),
                getService(WebkitComponentConfig::class.java),
            ),
            ReservedSchemeNavigator(
                getService(Context::class.java),
                getService(WebkitComponentConfig::class.java),
            ),
        )
    }

    // Takes the single NavigationRouter, so deeplink routing uses the same navigator set as any
    // other router user.
    addSingleton(
        DeeplinkNavigator::class.java,
    ) {
        DeeplinkNavigator(
            getService(NavigationRouter::class.java),
        )
    }

    // A singleton built from Context and both configs, with no link to the router.
    addSingleton(
        InAppBrowserNavigator::class.java,
    ) {
        InAppBrowserNavigator(
            getService(Context::class.java),
            getService(WebkitComponentConfig::class.java),
            getService(WebkitComponentAppConfig::class.java),
        )
    }

    // A singleton that, unlike the other navigators, takes only Context and the app config.
    addSingleton(
        WebViewDeeplinkNavigator::class.java,
    ) {
        WebViewDeeplinkNavigator(
            getService(Context::class.java),
            getService(WebkitComponentAppConfig::class.java),
        )
    }

    // The three listener factories build a new object on each lookup. LogCommandListeners is a
    // singleton, though, so in practice it captures one of each on first resolution.
    addFactory(
        LogCommandExecuteListener::class.java,
    ) {
        LogCommandExecuteListener(getService(WebkitComponentLogging::class.java))
    }

    addFactory(
        LogCommandNotFoundListener::class.java,
    ) {
        LogCommandNotFoundListener(getService(WebkitComponentLogging::class.java))
    }

    addFactory(
        LogCommandResultListener::class.java,
    ) {
        LogCommandResultListener(getService(WebkitComponentLogging::class.java))
    }

    // Arguments are passed by position: execute, result, then not-found. Note this differs from
    // the order in which the factories are declared above.
    addSingleton(
        LogCommandListeners::class.java,
    ) {
        LogCommandListeners(
            getService(LogCommandExecuteListener::class.java),
            getService(LogCommandResultListener::class.java),
            getService(LogCommandNotFoundListener::class.java),
        )
    }
    // A factory: every lookup creates a new SessionHolder and keeps only its session. Whether two
    // lookups yield the same id depends on SessionHolder.
    addFactory(SessionId::class.java) {
        SessionHolder().session
    }

    // A singleton, so the SessionId it takes on first resolution is the one used as trackId for
    // every command sent. The webkit version is a fixed literal here and is not read from config.
    addSingleton(BridgeCommandSender::class.java) {
        BridgeCommandSender(
            trackId = getService(SessionId::class.java),
            webkitVersion = "11.12.1",
            drasaVelTrackerWrapper = getService(WebkitTracker::class.java),
        )
    }

    // Wraps the process-wide Drasavel instance, so the container does not own its lifecycle.
    addSingleton(Drasavel::class.java) {
        Drasavel.getInstance()
    }

    // One tracker for the container, built on the single Drasavel binding. BridgeCommandSender's
    // lookup of WebkitTracker resolves here.
    addSingleton(WebkitTracker::class.java) {
        WebkitTracker(getService(Drasavel::class.java))
    }

    // A factory, yet every handler it builds gets the same BridgeCommandSender singleton, so all
    // handlers send through one sender and one trackId.
    addFactory(DrasaVelActionHandler::class.java) {
        DrasaVelActionHandler(getService(BridgeCommandSender::class.java))
    }
}
