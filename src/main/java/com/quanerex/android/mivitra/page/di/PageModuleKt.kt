package com.quanerex.android.mivitra.page.di

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callbacks.CallbackProvider
import app.collaborators.ValidationStep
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
import app.webkit.bridge2.WebkitIssueListener
import app.webkit.bridge2.WebkitLogListener
import lordevio.CommandExecuteLogger
import lordevio.CommandLoggers
import lordevio.CommandNotFoundLogger
import lordevio.CommandResultLogger
import factory.ActionCallback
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
import kotlin.jvm.functions.Function0
import logging.Logger2
import logging.config.LoggerConfig
import navigation.NavigationInterceptor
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

@Suppress("LongMethod")
internal val pageModule: (DependencyModule) -> Unit = {
    it.addProvider(
        service = WebkitPageUiInterceptor::class.java,
        providerManager = pageModuleFactory1(),
    )
    it.addProvider(
        service = UserAgentInterceptor::class.java,
        providerManager = pageModuleFactory2(),
    )
    it.addProvider(
        service = DeviceIdInterceptor::class.java,
        providerManager = pageModuleFactory3(),
    )
    it.addProvider(
        service = LandingInterceptor::class.java,
        providerManager = pageModuleFactory4(),
    )
    it.addProvider(
        service = SessionInterceptor::class.java,
        providerManager = pageModuleFactory5(),
    )
    it.addProvider(
        service = ToolbarTitleSyncer::class.java,
        providerManager = pageModuleFactory6(),
    )
    it.addProvider(
        service = PageTrackingListener::class.java,
    ) { serviceLocator ->
        PageTrackingListener(serviceLocator.getService(TrackingReporter::class.java))
    }
    it.addProvider(
        service = EngineVersionInterceptor::class.java,
    ) { _ ->
        EngineVersionInterceptor()
    }
    it.addProvider(
        service = AnalyticsCallbackInterceptor::class.java,
    ) { serviceLocator ->
        AnalyticsCallbackInterceptor(
            serviceLocator.resolve(WebKitView::class.java),
            serviceLocator.getService(Context::class.java),
            serviceLocator.getService(FragmentActivity::class.java),
        )
    }
    it.addProvider(
        service = UriClassifier::class.java,
        providerManager = pageModuleFactory10(),
    )
    it.addProvider(
        service = UriTypeHandler::class.java,
        providerManager = pageModuleFactory11(),
    )
    it.addProvider(
        service = AppThemeInterceptor::class.java,
        providerManager = pageModuleFactory12(),
    )
    it.addProvider(
        service = NavigationInterceptor::class.java,
        providerManager = pageModuleFactory13(),
    )
    it.addProvider(
        service = AuthenticationBeforeLoadUrlInterceptor::class.java,
        providerManager = pageModuleFactory14(),
    )
    it.addProvider(
        service = ErrorPageListener::class.java,
        providerManager = pageModuleFactory15(),
    )
    it.addProvider(
        service = UrlQueryParams::class.java,
        providerManager = pageModuleFactory16(),
    )
    it.addProvider(
        service = PageResultDispatcher::class.java,
        providerManager = pageModuleFactory17(),
    )
    it.addProvider(
        service = DeeplinkResolver::class.java,
        providerManager = pageModuleFactory18(),
    )
    it.addProvider(
        service = InternalDeeplinksManager::class.java,
        providerManager = pageModuleFactory19(),
    )
    it.addProvider(
        service = PageAuthChecker::class.java,
        providerManager = pageModuleFactory20(),
    )
    it.addFactory(
        service = SessionId::class.java,
        creator = pageModuleFactory21(),
    )
    it.addSingleton(
        service = FeatureFlags::class.java,
        creator = pageModuleFactory22(),
    )
    it.addSingleton(
        service = TrackingReporter::class.java,
        creator = pageModuleFactory23(),
    )
    it.addSingleton(
        service = Drasavel::class.java,
        creator = pageModuleFactory24(),
    )
    it.addSingleton(
        service = WebkitTracker::class.java,
        creator = pageModuleFactory25(),
    )
    it.addSingleton(
        service = LoggerConfig::class.java,
        creator = pageModuleFactory26(),
    )
    it.addSingleton(
        service = WebkitLogger::class.java,
        creator = pageModuleFactory27(),
    )
    it.addFactory(
        service = CommandNotFoundLogger::class.java,
        creator = pageModuleFactory28(),
    )
    it.addFactory(
        service = CommandResultLogger::class.java,
        creator = pageModuleFactory29(),
    )
    it.addFactory(
        service = CommandExecuteLogger::class.java,
        creator = pageModuleFactory30(),
    )
    it.addFactory(
        service = CommandLoggers::class.java,
        creator = pageModuleFactory31(),
    )
    it.addFactory(
        service = LoggingInterceptor::class.java,
        creator = pageModuleFactory32(),
    )
    it.addFactory(
        service = RedirectInterceptor::class.java,
        creator = pageModuleFactory33(),
    )
    it.addFactory(
        service = WebViewFinishedListener::class.java,
        creator = pageModuleFactory34(),
    )
    it.addFactory(
        service = WebkitLogListener::class.java,
        creator = pageModuleFactory35(),
    )
    it.addFactory(
        service = ImageLoadWebkitLogger::class.java,
        creator = pageModuleFactory36(),
    )
    it.addFactory(
        service = WebkitErrorInterceptor::class.java,
        creator = pageModuleFactory37(),
    )
    it.addFactory(
        service = InterceptorSet::class.java,
        creator = pageModuleFactory38(),
    )
    it.addFactory(
        service = QueryParamErrorListener::class.java,
        creator = pageModuleFactory39(),
    )
    it.addFactory(
        service = TrackActionHandler::class.java,
        creator = pageModuleFactory40(),
    )

    it.addProvider(
        service = WebkitPageConfigurator::class.java,
        providerManager = pageModuleFactory41(),
    )
    it.addProvider(
        service = ErrorDescriptorFactory::class.java,
        providerManager = pageModuleFactory42(),
    )
    it.addProvider(
        service = Logger2::class.java,
        providerManager = pageModuleFactory43(),
    )
    it.addProvider(
        service = WebViewTracker::class.java,
        providerManager = pageModuleFactory44(),
    )
    it.addProvider(
        service = ImageUriCreator::class.java,
        providerManager = pageModuleFactory45(),
    )
    it.addProvider(
        service = PageFileChooserLauncher::class.java,
        providerManager = pageModuleFactory46(),
    )
    it.addFactory(
        service = ActionCallback::class.java,
        creator = pageModuleFactory47(),
    )
    it.addProvider(
        service = ValidationStep::class.java,
        providerManager = pageModuleFactory48(),
    )
    it.addFactory(
        service = List::class.java,
        creator = pageModuleFactory49(),
    )
    it.addProvider(
        service = WebkitIssueListener::class.java,
        providerManager = pageModuleFactory50(),
    )
    it.addFactory(
        service = WebkitActivityHeaderInterceptor::class.java,
        creator = pageModuleFactory51(),
    )
    it.addFactory(
        service = NativeVersionHeaderInterceptor::class.java,
        creator = pageModuleFactory52(),
    )
    it.addSingleton(
        service = WebAppTrackingAction::class.java,
        creator = pageModuleFactory53(),
    )
    it.addFactory(
        service = CallbackProvider::class.java,
        creator = pageModuleFactory54(),
    )
    it.addFactory(
        service = ComponentLoginFailedInterceptor::class.java,
        creator = pageModuleFactory55(),
    )
    it.addFactory(
        service = WebkitPageLoginSubscriber::class.java,
        creator = pageModuleFactory56(),
    )
    it.addSingleton(
        service = PageRefreshListener::class.java,
        creator = pageModuleFactory57(),
    )
    it.addFactory(
        service = SwipeRefreshLayout.j_2::class.java,
        creator = pageModuleFactory58(),
    )
    it.addFactory(
        service = Function0::class.java,
        creator = pageModuleFactory59(),
    )
    it.addFactory(
        service = PageUiEvent::class.java,
        creator = pageModuleFactory60(),
    )
    it.addFactory(
        service = WebkitPageToolbarController::class.java,
        creator = pageModuleFactory61(),
    )
    it.addFactory(
        service = ErrorRetryListenerProvider::class.java,
        creator = pageModuleFactory62(),
    )
    it.addFactory(
        service = ToolbarSetup::class.java,
        creator = pageModuleFactory63(),
    )
    it.addFactory(
        service = NavigationListener::class.java,
        creator = pageModuleFactory64(),
    )
    it.addFactory(
        service = ToolbarTitleUpdater::class.java,
        creator = pageModuleFactory65(),
    )
    it.addFactory(
        service = ErrorPageHandler::class.java,
        creator = pageModuleFactory66(),
    )
    it.addFactory(
        service = ErrorTrackingListener::class.java,
        creator = pageModuleFactory67(),
    )
    it.addFactory(
        service = ErrorMapper::class.java,
        creator = pageModuleFactory68(),
    )
    it.addFactory(
        service = WebkitPageComponentConfigurator::class.java,
    ) { serviceLocator ->
        WebkitPageComponentConfigurator(
            serviceLocator.getService(WebkitComponentView::class.java),
            serviceLocator.getService(UrlQueryParams::class.java),
            serviceLocator.getService(ToolbarTitleUpdater::class.java),
            serviceLocator.getService(WebkitPageUiInterceptor::class.java),
            serviceLocator.getService(ErrorPageHandler::class.java),
            serviceLocator.getService(AnalyticsCallbackInterceptor::class.java),
            serviceLocator.getService(WebkitAppConfig::class.java),
            serviceLocator.getService(ZendaRaComponent::class.java),
            serviceLocator.getService(PageFileChooserLauncher::class.java),
            serviceLocator.getService(WebkitIssueListener::class.java),
            serviceLocator.getService(QueryParamErrorListener::class.java),
            serviceLocator.getService(WebkitActivityHeaderInterceptor::class.java),
            serviceLocator.getService(WebAppTrackingAction::class.java),
            serviceLocator.getService(ActionCallback::class.java),
            serviceLocator.getService(NavigationListener::class.java),
            serviceLocator.resolve(TraceInterceptor::class.java),
            serviceLocator.getService(ErrorTrackingListener::class.java),
            serviceLocator.getService(ComponentLoginFailedInterceptor::class.java),
        )
    }
}
