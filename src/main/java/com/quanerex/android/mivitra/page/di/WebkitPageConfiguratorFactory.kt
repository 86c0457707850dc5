package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webkit.appconfig.WebkitAppConfig
import app.webkit.bridge2.WebkitIssueListener
import app.webappinfo.WebAppTrackingAction
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.page.error.QueryParamErrorListener
import com.quanerex.android.mivitra.page.interceptors.InterceptorSet
import com.quanerex.android.mivitra.page.interceptors.TraceInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.AppThemeInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.AnalyticsCallbackInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.AuthenticationBeforeLoadUrlInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.DeviceIdInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.EngineVersionInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.LandingInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.SessionInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.UserAgentInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.WebkitPageUiInterceptor
import com.quanerex.android.mivitra.page.pageconfig.WebkitPageConfigurator
import com.quanerex.android.mivitra.page.ui.PageFileChooserLauncher
import navigation3.NavigationInterceptor
import zendara.ZendaRaComponent
import app.tracking4.TrackActionHandler
import webkit.NativeVersionHeaderInterceptor
import webkit.WebkitActivityHeaderInterceptor
import webkit.pages.ErrorPageListener
import webkit.pages.PageTrackingListener
import webkit.pages.ToolbarTitleSyncer
import uri.params.UrlQueryParams
import lordevio.CommandLoggers

/**
 * Assembles the page configurator from the locator's registered pieces. Every argument is looked
 * up inside invoke, so nothing is fetched until a configurator is requested. Any missing
 * registration fails the whole build.
 */
internal object WebkitPageConfiguratorFactory : (ServiceLocator) -> WebkitPageConfigurator {
    /**
     * Named arguments make the order here irrelevant to the constructor. The web view and trace
     * interceptor go through resolve, while every other dependency goes through getService.
     * InterceptorSet and CommandLoggers are composite services built from the same locator.
     * UrlQueryParams is also consumed by TrackActionHandler, which this receives separately.
     */
    override fun invoke(locator: ServiceLocator) = WebkitPageConfigurator(
        webviewProvider = locator.resolve<WebKitView>(),
        toolbarTitleSyncer = locator.getService<ToolbarTitleSyncer>(),
        navigationInterceptor = locator.getService<NavigationInterceptor>(),
        pageUiInterceptor = locator.getService<WebkitPageUiInterceptor>(),
        userAgentInterceptor = locator.getService<UserAgentInterceptor>(),
        landingInterceptor = locator.getService<LandingInterceptor>(),
        sessionInterceptor = locator.getService<SessionInterceptor>(),
        authInterceptor = locator.getService<AuthenticationBeforeLoadUrlInterceptor>(),
        errorPageListener = locator.getService<ErrorPageListener>(),
        engineVersionInterceptor = locator.getService<EngineVersionInterceptor>(),
        analyticsCallbackInterceptor = locator.getService<AnalyticsCallbackInterceptor>(),
        appConfig = locator.getService<WebkitAppConfig>(),
        zendaRaComponent = locator.getService<ZendaRaComponent>(),
        deviceIdInterceptor = locator.getService<DeviceIdInterceptor>(),
        trackActionHandler = locator.getService<TrackActionHandler>(),
        pageFileChooserLauncher = locator.getService<PageFileChooserLauncher>(),
        webkitIssueListener = locator.getService<WebkitIssueListener>(),
        interceptorSet = locator.getService<InterceptorSet>(),
        commandLoggers = locator.getService<CommandLoggers>(),
        queryParamErrorListener = locator.getService<QueryParamErrorListener>(),
        versionHeaderInterceptor = locator.getService<NativeVersionHeaderInterceptor>(),
        webkitActivityHeaderInterceptor = locator.getService<WebkitActivityHeaderInterceptor>(),
        traceInterceptor = locator.resolve<TraceInterceptor>(),
        trackingAction = locator.getService<WebAppTrackingAction>(),
        pageTrackingListener = locator.getService<PageTrackingListener>(),
        appThemeInterceptor = locator.getService<AppThemeInterceptor>(),
        urlQueryParams = locator.getService<UrlQueryParams>()
    )
}
