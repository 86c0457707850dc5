/*
 * Builds the page's dependency container. PageModuleConfig takes a DependencyModule and registers
 * one builder per lookup key, using addProvider, addFactory or addSingleton. pageModule then hands
 * this function to DependencyContainer.create. Each builder pulls its own inputs from a locator
 * with getService or resolve, so one lookup can set off a chain: a WebkitPageLoginSubscriber needs
 * a LoginListener, which LoginActionDispatcherFactory builds. Lookups of PageUiEvent and Function0
 * both end in whatever the locator returns for PageRefreshListener. The chain ends in
 * WebkitPageComponentConfigurator, whose builder gathers many of the page's interceptors and
 * listeners into one object.
 */
package com.quanerex.android.mivitra.page.di

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callbacks.LoginListener
import app.collaborators.ValidationStep
import app.common.di.DependencyContainer
import app.common.di.DependencyModule
import app.tracking4.TrackActionHandler
import app.ui.errors.ErrorMapper
import app.uri.ErrorDescriptorFactory
import app.uri.FeatureFlags
import app.uri.ImageUriCreator
import app.uri.PageResultDispatcher
import app.uri.UriClassifier
import app.webappinfo.WebAppTrackingAction
import app.webkit.appconfig.WebkitAppConfig
import app.webkit.bridge2.GetWebAppInfoInterceptor
import app.webkit.bridge2.WebkitLogListener
import lordevio.CommandExecuteLogger
import lordevio.CommandLoggers
import lordevio.CommandNotFoundLogger
import lordevio.CommandResultLogger
import app.webkit.factory.ActionCallback
import app.webkit.interceptor.WebkitErrorInterceptor
import app.webkit.navigation.NavigationListener
import app.webkit.page.PageRefreshListener
import app.webkit.tracking2.WebkitTracker
import app.webview.tracking.TrackingReporter
import webview.tracking.WebViewTracker
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.page.auth.PageAuthChecker
import com.quanerex.android.mivitra.page.auth.WebkitPageLoginSubscriber
import com.quanerex.android.mivitra.page.deafultqueryparams.manager.InternalDeeplinksManager
import com.quanerex.android.mivitra.page.error.QueryParamErrorListener
import com.quanerex.android.mivitra.page.interceptors.TraceInterceptor
import com.quanerex.android.mivitra.page.interceptors.InterceptorSet
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.AnalyticsCallbackInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.AppThemeInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.AuthenticationBeforeLoadUrlInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.DeviceIdInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.EngineVersionInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.LandingInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.LoggingInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.SessionInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.UserAgentInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.WebkitPageUiInterceptor
import com.quanerex.android.mivitra.page.pageconfig.WebkitPageComponentConfigurator
import com.quanerex.android.mivitra.page.pageconfig.WebkitPageConfigurator
import com.quanerex.android.mivitra.page.ui.DeeplinkResolver
import com.quanerex.android.mivitra.page.ui.PageFileChooserLauncher
import com.quanerex.android.mivitra.page.ui.PageUiEvent
import com.quanerex.android.mivitra.page.ui.ToolbarSetup
import com.quanerex.android.mivitra.page.ui.WebkitPageToolbarController
import com.quanerex.android.mivitra.page.ui.error.ErrorRetryListenerProvider
import com.quanerex.android.mivitra.page.util.UriTypeHandler
import logging.Logger2
import logging.config.LoggerConfig
import webview.interceptors.NavigationInterceptor
import navigation3.RedirectInterceptor
import zendara.ZendaRaComponent
import session2.SessionId
import uri.params.UrlQueryParams
import webkit.WebkitActivityHeaderInterceptor
import webkit.NativeVersionHeaderInterceptor
import webkit.imageloading.ImageLoadWebkitLogger
import webkit.interceptors.ComponentLoginFailedInterceptor
import webkit.logging.WebkitLogger
import webkit.pages.ErrorPageHandler
import webkit.pages.ErrorPageListener
import webkit.pages.ErrorTrackingListener
import webkit.pages.PageTrackingListener
import webkit.pages.ToolbarTitleSyncer
import webkit.pages.ToolbarTitleUpdater
import webkit.pages.WebViewFinishedListener

/**
 * PageModuleConfig is a plain function value, so none of these registrations runs until the
 * function is invoked, which is up to DependencyContainer.create below. The first argument of each
 * call is the lookup key, and the builder's name need not match it. For example,
 * NavigationListener is served by DeeplinkNavigatorFactory, PageAuthChecker by
 * MeliWebkitPageAuthenticatorFactory, and ErrorRetryListenerProvider by ErrorActionHandlerFactory.
 * Java class objects carry no type arguments, so List and Function0 are raw keys. A Function0
 * lookup therefore yields what RefreshFunctionFactory returns, the PageRefreshListener, and
 * WebkitErrorMapperFactory casts that to () -> Unit. The suppression covers the length of this one
 * lambda.
 */
@Suppress("LongMethod")
private val PageModuleConfig: (DependencyModule) -> Unit = {
    it.addProvider(
        WebkitPageUiInterceptor::class.java,
        WebkitPageUiInterceptorFactory,
    )
    it.addProvider(
        UserAgentInterceptor::class.java,
        UserAgentInterceptorFactory,
    )
    it.addProvider(
        DeviceIdInterceptor::class.java,
        DeviceIdInterceptorFactory,
    )
    it.addProvider(
        LandingInterceptor::class.java,
        LandingInterceptorFactory,
    )
    it.addProvider(
        SessionInterceptor::class.java,
        SessionInterceptorFactory,
    )
    it.addProvider(
        ToolbarTitleSyncer::class.java,
        ToolbarTitleSyncerFactory,
    )
    it.addProvider(
        PageTrackingListener::class.java,
    ) {
        // The inline builders call getService and resolve without a qualifier, where the factory
        // objects call them on their module parameter. A lambda's body runs each time the lambda
        // is invoked, not when it is passed to addProvider. So TrackingReporter, which is
        // registered further down with addSingleton, need not come before this entry in the list.
        PageTrackingListener(getService(TrackingReporter::class.java))
    }
    it.addProvider(
        EngineVersionInterceptor::class.java,
    ) {
        // EngineVersionInterceptor takes nothing from the locator. Each invocation of this lambda
        // builds a new one; how often that happens is left to addProvider.
        EngineVersionInterceptor()
    }
    it.addProvider(
        AnalyticsCallbackInterceptor::class.java,
    ) {
        // The WebKitView comes from resolve, as in ToolbarTitleSyncerFactory, while Context and
        // FragmentActivity come from getService. The arguments are passed by position, so their
        // order must match the constructor's. The finished interceptor is looked up again, under
        // its own key, as the sixth argument of WebkitPageComponentConfigurator below.
        AnalyticsCallbackInterceptor(
            resolve(WebKitView::class.java),
            getService(Context::class.java),
            getService(FragmentActivity::class.java),
        )
    }
    it.addProvider(
        UriClassifier::class.java,
        DefaultUriClassifierFactory,
    )
    it.addProvider(
        UriTypeHandler::class.java,
        UriTypeHandlerFactory,
    )
    it.addProvider(
        AppThemeInterceptor::class.java,
        AppThemeInterceptorFactory,
    )
    it.addProvider(
        NavigationInterceptor::class.java,
        NavigationInterceptorFactory,
    )
    it.addProvider(
        AuthenticationBeforeLoadUrlInterceptor::class.java,
        AuthenticationBeforeLoadUrlInterceptorFactory,
    )
    it.addProvider(
        ErrorPageListener::class.java,
        ErrorPageListenerFactory,
    )
    it.addProvider(
        UrlQueryParams::class.java,
        UrlQueryParamsFactory,
    )
    it.addProvider(
        PageResultDispatcher::class.java,
        PageResultDispatcherFactory,
    )
    it.addProvider(
        DeeplinkResolver::class.java,
        DeeplinkResolverFactory,
    )
    it.addProvider(
        InternalDeeplinksManager::class.java,
        InternalDeeplinksManagerFactory,
    )
    it.addProvider(
        PageAuthChecker::class.java,
        MeliWebkitPageAuthenticatorFactory,
    )
    it.addFactory(
        SessionId::class.java,
        SessionIdFactory,
    )
    it.addSingleton(
        FeatureFlags::class.java,
        FeatureFlagsFactory,
    )
    it.addSingleton(
        TrackingReporter::class.java,
        TrackingReporterFactory,
    )
    it.addSingleton(
        Drasavel::class.java,
        DrasavelFactory,
    )
    it.addSingleton(
        WebkitTracker::class.java,
        WebkitTrackerFactory,
    )
    it.addSingleton(
        LoggerConfig::class.java,
        LoggerConfigFactory,
    )
    it.addSingleton(
        WebkitLogger::class.java,
        WebkitLoggerFactory,
    )
    it.addFactory(
        CommandNotFoundLogger::class.java,
        CommandNotFoundLoggerFactory,
    )
    it.addFactory(
        CommandResultLogger::class.java,
        CommandResultLoggerFactory,
    )
    it.addFactory(
        CommandExecuteLogger::class.java,
        CommandExecuteLoggerFactory,
    )
    it.addFactory(
        CommandLoggers::class.java,
        CommandLoggersFactory,
    )
    it.addFactory(
        LoggingInterceptor::class.java,
        LoggingInterceptorFactory,
    )
    it.addFactory(
        RedirectInterceptor::class.java,
        RedirectInterceptorFactory,
    )
    it.addFactory(
        WebViewFinishedListener::class.java,
        WebViewFinishedListenerFactory,
    )
    it.addFactory(
        WebkitLogListener::class.java,
        WebkitLogListenerFactory,
    )
    it.addFactory(
        ImageLoadWebkitLogger::class.java,
        ImageLoadWebkitLoggerFactory,
    )
    it.addFactory(
        WebkitErrorInterceptor::class.java,
        WebkitErrorInterceptorFactory,
    )
    it.addFactory(
        InterceptorSet::class.java,
        InterceptorSetFactory,
    )
    it.addFactory(
        QueryParamErrorListener::class.java,
        QueryParamErrorListenerFactory,
    )
    it.addFactory(
        TrackActionHandler::class.java,
        TrackActionHandlerFactory,
    )

    it.addProvider(
        WebkitPageConfigurator::class.java,
        WebkitPageConfiguratorFactory,
    )
    it.addProvider(
        ErrorDescriptorFactory::class.java,
        ErrorDescriptorFactoryCreator,
    )
    it.addProvider(
        Logger2::class.java,
        Logger2Factory,
    )
    it.addProvider(
        WebViewTracker::class.java,
        WebViewTrackerFactory,
    )
    it.addProvider(
        ImageUriCreator::class.java,
        ImageUriCreatorFactory,
    )
    it.addProvider(
        PageFileChooserLauncher::class.java,
        PageFileChooserLauncherFactory,
    )
    it.addFactory(
        ActionCallback::class.java,
        ActionCallbackFactory,
    )
    it.addProvider(
        ValidationStep::class.java,
        ValidationStepFactory,
    )
    it.addFactory(
        List::class.java,
        NativeActionRequestsFactory,
    )
    it.addProvider(
        GetWebAppInfoInterceptor::class.java,
        GetWebAppInfoInterceptorFactory,
    )
    it.addFactory(
        WebkitActivityHeaderInterceptor::class.java,
        WebkitActivityHeaderInterceptorFactory,
    )
    it.addFactory(
        NativeVersionHeaderInterceptor::class.java,
        NativeVersionHeaderInterceptorFactory,
    )
    it.addSingleton(
        WebAppTrackingAction::class.java,
        WebAppTrackingActionFactory,
    )
    it.addFactory(
        LoginListener::class.java,
        LoginActionDispatcherFactory,
    )
    it.addFactory(
        ComponentLoginFailedInterceptor::class.java,
        PageLoginDispatcherFactory,
    )
    it.addFactory(
        WebkitPageLoginSubscriber::class.java,
        WebkitPageLoginSubscriberFactory,
    )
    it.addSingleton(
        PageRefreshListener::class.java,
        PageRefreshListenerFactory,
    )
    it.addFactory(
        SwipeRefreshLayout.OnRefreshListener::class.java,
        OnRefreshListenerFactory,
    )
    it.addFactory(
        Function0::class.java,
        RefreshFunctionFactory,
    )
    it.addFactory(
        PageUiEvent::class.java,
        PageUiEventFactory,
    )
    it.addFactory(
        WebkitPageToolbarController::class.java,
        WebkitPageToolbarControllerFactory,
    )
    it.addFactory(
        ErrorRetryListenerProvider::class.java,
        ErrorActionHandlerFactory,
    )
    it.addFactory(
        ToolbarSetup::class.java,
        ToolbarSetupFactory,
    )
    it.addFactory(
        NavigationListener::class.java,
        DeeplinkNavigatorFactory,
    )
    it.addFactory(
        ToolbarTitleUpdater::class.java,
        ToolbarTitleUpdaterFactory,
    )
    it.addFactory(
        ErrorPageHandler::class.java,
        ErrorPageHandlerFactory,
    )
    it.addFactory(
        ErrorTrackingListener::class.java,
        ErrorTrackingListenerFactory,
    )
    it.addFactory(
        ErrorMapper::class.java,
        WebkitErrorMapperFactory,
    )
    it.addFactory(
        WebkitPageComponentConfigurator::class.java,
    ) {
        // This builder passes eighteen arguments by position, so adding, removing or reordering a
        // constructor parameter means changing this list in step. Only TraceInterceptor is fetched
        // with resolve; the other seventeen use getService. Building the configurator sets off
        // nested lookups. ToolbarTitleUpdater needs a WebkitComponentView, UrlQueryParams and a
        // MeliToolbar; NavigationListener is built by DeeplinkNavigatorFactory;
        // ComponentLoginFailedInterceptor is built by PageLoginDispatcherFactory.
        // WebkitComponentView is asked for twice: once with getService as the first argument here,
        // and once with resolve inside ToolbarTitleUpdaterFactory.
        WebkitPageComponentConfigurator(
            getService(WebkitComponentView::class.java),
            getService(UrlQueryParams::class.java),
            getService(ToolbarTitleUpdater::class.java),
            getService(WebkitPageUiInterceptor::class.java),
            getService(ErrorPageHandler::class.java),
            getService(AnalyticsCallbackInterceptor::class.java),
            getService(WebkitAppConfig::class.java),
            getService(ZendaRaComponent::class.java),
            getService(PageFileChooserLauncher::class.java),
            getService(GetWebAppInfoInterceptor::class.java),
            getService(QueryParamErrorListener::class.java),
            getService(WebkitActivityHeaderInterceptor::class.java),
            getService(WebAppTrackingAction::class.java),
            getService(ActionCallback::class.java),
            getService(NavigationListener::class.java),
            resolve(TraceInterceptor::class.java),
            getService(ErrorTrackingListener::class.java),
            getService(ComponentLoginFailedInterceptor::class.java),
        )
    }
}

/**
 * Top-level val: the container is built once, on first access.
 */
val pageModule = DependencyContainer.create(PageModuleConfig)
