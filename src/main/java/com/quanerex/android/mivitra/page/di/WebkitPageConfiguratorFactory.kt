/*
 * Assembles the page configurator from twenty-seven collaborators, all pulled from one service
 * locator. They are the web view, toolbar title syncing, navigation, and the nine interceptors
 * from the beforeloadurl package (page UI, user agent, landing, session, authentication, engine
 * version, analytics callback, device id, app theme). Alongside these come the native version and
 * activity header interceptors, the error, query-parameter error and page tracking listeners, the
 * file chooser launcher, the app config and the tracing pieces. Each argument is looked up when
 * invoke runs, so the configurator sees whatever the locator holds at that moment.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webkit.appconfig.WebkitAppConfig
import app.webkit.bridge2.GetWebAppInfoInterceptor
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
import webview.interceptors.NavigationInterceptor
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
 * Arguments are passed by position rather than by name, so adding a constructor parameter means
 * inserting its lookup at the matching place in this list. Every lookup runs on each call, and a
 * single request here in turn needs every getService type, including the composite InterceptorSet
 * and CommandLoggers, to be available in the locator beforehand. DeviceIdInterceptor reads its
 * device id when it is built, so the configurator receives whatever id the devices SDK held at
 * that time.
 */
internal object WebkitPageConfiguratorFactory : (ServiceLocator) -> WebkitPageConfigurator {
    /**
     * Arguments follow the constructor's order. The web view and trace
     * interceptor go through resolve, while every other dependency goes through getService.
     * InterceptorSet and CommandLoggers are composite services built from the same locator.
     * UrlQueryParams is also consumed by TrackActionHandler, which this receives separately.
     */
    override fun invoke(locator: ServiceLocator) = WebkitPageConfigurator(
        locator.resolve(WebKitView::class.java),
        locator.getService(ToolbarTitleSyncer::class.java),
        locator.getService(NavigationInterceptor::class.java),
        locator.getService(WebkitPageUiInterceptor::class.java),
        locator.getService(UserAgentInterceptor::class.java),
        locator.getService(LandingInterceptor::class.java),
        locator.getService(SessionInterceptor::class.java),
        locator.getService(AuthenticationBeforeLoadUrlInterceptor::class.java),
        locator.getService(ErrorPageListener::class.java),
        locator.getService(EngineVersionInterceptor::class.java),
        locator.getService(AnalyticsCallbackInterceptor::class.java),
        locator.getService(WebkitAppConfig::class.java),
        locator.getService(ZendaRaComponent::class.java),
        locator.getService(DeviceIdInterceptor::class.java),
        locator.getService(TrackActionHandler::class.java),
        locator.getService(PageFileChooserLauncher::class.java),
        locator.getService(GetWebAppInfoInterceptor::class.java),
        locator.getService(InterceptorSet::class.java),
        locator.getService(CommandLoggers::class.java),
        locator.getService(QueryParamErrorListener::class.java),
        locator.getService(NativeVersionHeaderInterceptor::class.java),
        locator.getService(WebkitActivityHeaderInterceptor::class.java),
        locator.resolve(TraceInterceptor::class.java),
        locator.getService(WebAppTrackingAction::class.java),
        locator.getService(PageTrackingListener::class.java),
        locator.getService(AppThemeInterceptor::class.java),
        locator.getService(UrlQueryParams::class.java)
    )
}
