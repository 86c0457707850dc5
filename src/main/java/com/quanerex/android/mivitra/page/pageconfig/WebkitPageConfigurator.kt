/*
 * Builds the interceptor, listener and native-action setup for one WebKitView page and applies it
 * in a single configure call. Nearly every value comes from a constructor argument. Before each
 * interceptor and action list is installed, it is merged with the matching list from
 * WebkitAppConfig. In every merge, this class's own entries come before the app-config entries.
 * Nothing runs until config() is called, and a null view makes that call do nothing.
 */
package com.quanerex.android.mivitra.page.pageconfig

import delegates.ErrorMappers
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.action.JsAction
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext as WebKitNativeApi
import com.quanerex.android.mivitra.core.utils.WebkitExecutionContext
import com.quanerex.android.mivitra.page.error.QueryParamErrorListener
import com.quanerex.android.mivitra.page.interceptors.InterceptorSet
import com.quanerex.android.mivitra.page.interceptors.TraceInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.AnalyticsCallbackInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.AppThemeInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.AuthenticationBeforeLoadUrlInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.DeviceIdInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.EngineVersionInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.LandingInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.SessionInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.UserAgentInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.WebkitPageUiInterceptor
import com.quanerex.android.mivitra.page.ui.PageFileChooserLauncher
import webview.interceptors.NavigationInterceptor
import zendara.ActionRegistry
import zendara.ZendaRaComponent
import app.tracking4.TrackActionHandler
import app.webkit.bridge2.GetWebAppInfoInterceptor
import app.webkit.appconfig.WebkitAppConfig
import app.webappinfo.WebAppTrackingAction
import webkit.NativeVersionHeaderInterceptor
import webkit.WebkitActivityHeaderInterceptor
import webkit.pages.ErrorPageListener
import webkit.pages.PageTrackingListener
import webkit.pages.ToolbarTitleSyncer
import lordevio.CommandLoggers
import uri.params.UrlQueryParams

/**
 * Holds one interceptor or listener for each page hook. config() only passes these objects to the
 * view, so their behaviour is whatever they implement.
 */
internal class WebkitPageConfigurator(
    webKitView: WebKitView?,
    private val useWebTitleInterceptor: ToolbarTitleSyncer,
    private val redirectInterceptor: NavigationInterceptor,
    private val setLoadingStateInterceptor: WebkitPageUiInterceptor,
    private val userAgentHeaderInterceptor: UserAgentInterceptor,
    private val webkitLandingHeaderInterceptor: LandingInterceptor,
    private val meliSessionIdHeaderInterceptor: SessionInterceptor,
    private val authenticationBeforeLoadUrlInterceptor: AuthenticationBeforeLoadUrlInterceptor,
    private val setUIFinishedStateInterceptor: ErrorPageListener,
    private val bridgeJsVersionInterceptor: EngineVersionInterceptor,
    private val legacyTrackingInterceptor: AnalyticsCallbackInterceptor,
    private val appConfig: WebkitAppConfig,
    private val nativeApi: ZendaRaComponent,
    private val setD2IdBeforeLoadInterceptor: DeviceIdInterceptor,
    private val drasaVelExecuteListener: TrackActionHandler,
    private val fileChooserLauncher: PageFileChooserLauncher,
    private val getWebAppInfoInterceptor: GetWebAppInfoInterceptor,
    private val pageLogInterceptors: InterceptorSet,
    private val pageLogListeners: CommandLoggers,
    private var queryParamErrorListener: QueryParamErrorListener,
    private val webkitNativeVersionHeaderInterceptor: NativeVersionHeaderInterceptor,
    private val isWebkitCustomHeaderInterceptor: WebkitActivityHeaderInterceptor,
    private val traceInterceptor: TraceInterceptor?,
    private val webViewMonitoring: WebAppTrackingAction,
    private val renderedDrasaVelTrackInterceptor: PageTrackingListener,
    private val appThemeInterceptor: AppThemeInterceptor,
    private val queryParams: UrlQueryParams,
) {
    // Reads of webKitView in config() go through the delegate from ErrorMappers.of, not the raw
    // constructor argument, and may yield null, so every use below is a safe call.
    private val webKitView by ErrorMappers.of(webKitView)

    // The UserAgentInterceptor is seeded first, so it holds the view's original user agent before
    // the view is reconfigured.
    fun config() {
        webKitView?.let {
            userAgentHeaderInterceptor.setUserAgent(it.originalUserAgent)
        }

        webKitView?.configure {
            // Falls back to the untouched agent both when no provider is configured and when the
            // provider returns null.
            userAgentTransform = { originalUserAgent ->
                appConfig.userAgentProvider?.getUserAgent(originalUserAgent) ?: originalUserAgent
            }
            webKitNativeApi = (nativeApi)
            fileChooserLauncher = (fileChooserLauncher)
            // Each hook list below is built as own-entries mergeWith app-entries, which gives own
            // entries first. For example, app-config [A] merged with local [B, C] becomes [B, C,
            // A]. listOfNotNull drops the nullable traceInterceptor and any null
            // pageLogInterceptors member, so a missing tracer just shortens the lists.
            // traceInterceptor and webViewMonitoring are listed under several hooks, so one
            // instance receives several kinds of page event. resourceRequestInterceptors adds
            // nothing locally and carries only the app-config entries.
            configurer = {
                beforeLoadUrlInterceptors = (
                    appConfig.interceptors.beforeLoadUrlInterceptors mergeWith listOfNotNull(
                        appThemeInterceptor,
                        setLoadingStateInterceptor,
                        pageLogInterceptors.beforeLoadInterceptor,
                        webkitLandingHeaderInterceptor,
                        userAgentHeaderInterceptor,
                        authenticationBeforeLoadUrlInterceptor,
                        setD2IdBeforeLoadInterceptor,
                        bridgeJsVersionInterceptor,
                        meliSessionIdHeaderInterceptor,
                        legacyTrackingInterceptor,
                        webkitNativeVersionHeaderInterceptor,
                        isWebkitCustomHeaderInterceptor,
                    )
                )
                loadStartedInterceptors = (
                    appConfig.interceptors.loadStartedInterceptor mergeWith listOfNotNull(
                        pageLogInterceptors.loadStartedInterceptor,
                        traceInterceptor,
                        webViewMonitoring
                    )
                )
                loadFinishedInterceptors = (
                    appConfig.interceptors.loadFinishedInterceptor mergeWith listOfNotNull(
                        useWebTitleInterceptor,
                        setUIFinishedStateInterceptor,
                        pageLogInterceptors.loadFinishedInterceptor,
                        traceInterceptor,
                        renderedDrasaVelTrackInterceptor,
                    )
                )
                errorInterceptors = (
                    appConfig.interceptors.errorInterceptors mergeWith listOfNotNull(
                        pageLogInterceptors.errorInterceptor
                    )
                )
                navigationInterceptors = (
                    appConfig.interceptors.navigationInterceptors mergeWith listOfNotNull(
                        pageLogInterceptors.redirectInterceptor,
                        redirectInterceptor,
                        traceInterceptor
                    )
                )
                resourceRequestInterceptors = (
                    appConfig.interceptors.resourceRequestInterceptors mergeWith emptyList()
                )

                onBridgeJsConnectedInterceptors = (
                    appConfig.interceptors.onBridgeJsConnectedInterceptors mergeWith listOfNotNull(
                        getWebAppInfoInterceptor,
                        pageLogInterceptors.bridgeJsConnectedInterceptor,
                        traceInterceptor,
                        webViewMonitoring
                    )
                )
                javascriptConsoleLogger = (appConfig.interceptors.webViewConfig)
            }
            // Registry actions come first, then app-config actions. Duplicates are not removed, so
            // an action in both lists appears twice. The merged list is cast to the view's
            // native-API action type.
            nativeActions = (
                (appConfig.nativeActions mergeWith ActionRegistry.instance.actions) as List<JsAction<WebKitNativeApi>>
            )
            // No startup execute listeners are registered, so nothing here is notified when
            // startup commands run.
            startupExecuteListeners = (emptyList())
            // Command execution notifies the tracking handler first, then the page logger's
            // listener if it is present.
            commandExecuteListeners = (
                listOfNotNull(
                    drasaVelExecuteListener,
                    pageLogListeners.executeListener
                )
            )
            // Only the page logger observes command results; when its resultListener is null this
            // list is empty.
            commandResultListeners = (
                listOfNotNull(
                    pageLogListeners.resultListener
                )
            )
            // Failed commands are reported only to the logger's not-found listener, which may be
            // absent.
            commandFailedListeners = (
                listOfNotNull(
                    pageLogListeners.notFoundListener
                )
            )
            // Uses listOf rather than listOfNotNull because queryParamErrorListener has a non-null
            // type. Startup failures therefore always reach it.
            startupFailedListeners = (
                listOf(
                    queryParamErrorListener
                )
            )
            // A context supplied through the URL query parameters wins. When it is null, the page
            // runs in WebkitExecutionContext.Page.
            executionContext = (queryParams.executionContext ?: WebkitExecutionContext.Page)
        }
    }

    // Puts the given list first, followed by this one.
    private infix fun <T> List<T>.mergeWith(list: List<T>): List<T> = list + this
}
