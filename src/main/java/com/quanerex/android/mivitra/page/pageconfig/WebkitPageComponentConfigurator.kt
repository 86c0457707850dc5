/*
 * Configures a WebkitComponentView for a page in a single configure call, combining
 * constructor-injected collaborators with app-wide settings from WebkitAppConfig. The
 * authentication mode from the URL query parameters is mapped first. Everything is then applied
 * inside the view's setup block: native API factory, navigation, listeners, file chooser, native
 * actions and interceptors. Most interceptor stages pass the page's own interceptors together with
 * the matching appConfig list through ActionsFactory.merge, while the remaining stages take an
 * appConfig value or an injected interceptor unchanged. The class holds only its constructor
 * arguments, so each configure call reads them afresh.
 */
package com.quanerex.android.mivitra.page.pageconfig

import actionregistry.ActionRegistry
import app.webkit.action.ActionContext
import factory.ActionsFactory
import app.webkit.appconfig.WebkitAppConfig
import app.webkit.bridge2.GetWebAppInfoInterceptor
import app.webkit.factory.ActionCallback
import webkit.interceptors.ComponentInterceptors
import webkit.interceptors.ComponentLoginFailedInterceptor
import webkit.WebkitActivityHeaderInterceptor
import listeners.ComponentListeners
import app.webappinfo.WebAppTrackingAction
import app.webkit.navigation.NavigationListener
import app.webkit.config.ComponentNavigationConfig
import navigation3.PageCloseNavigationListener
import webkit.pages.ErrorPageHandler
import webkit.pages.ErrorTrackingListener
import webkit.pages.ToolbarTitleUpdater
import zendara.ZendaRaComponent
import uri.params.UrlQueryParams
import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.mivitra.component.auth.AuthModeEnum
import com.quanerex.android.mivitra.core.action.JsAction
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext as WebKitNativeApi
import com.quanerex.android.mivitra.page.error.QueryParamErrorListener
import com.quanerex.android.mivitra.page.interceptors.TraceInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.AnalyticsCallbackInterceptor
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.WebkitPageUiInterceptor
import com.quanerex.android.mivitra.page.pageconfig.queryparams.AuthenticationMode
import com.quanerex.android.mivitra.page.ui.PageFileChooserLauncher

@Suppress("LongParameterList")
class WebkitPageComponentConfigurator(
    private val webkitComponentView: WebkitComponentView,
    private val queryParamsProvider: UrlQueryParams,
    private val setUseWebTitleInterceptor: ToolbarTitleUpdater,
    private val setLoadingStateInterceptor: WebkitPageUiInterceptor,
    private val loadFinishedSuccessInterceptor: ErrorPageHandler,
    private val legacyTrackingInterceptor: AnalyticsCallbackInterceptor,
    private val appConfig: WebkitAppConfig,
    private val nativeApi: ZendaRaComponent,
    private val fileChooserLauncher: PageFileChooserLauncher,
    private val getWebAppInfoInterceptor: GetWebAppInfoInterceptor,
    private var queryParamErrorListener: QueryParamErrorListener,
    private val isWebkitCustomHeaderInterceptor: WebkitActivityHeaderInterceptor,
    private val webViewMonitoring: WebAppTrackingAction,
    private val currentPageCloser: ActionCallback,
    private val sameAppLauncher: NavigationListener,
    private val traceInterceptor: TraceInterceptor?,
    private val renderedDrasaVelTrackInterceptor: ErrorTrackingListener,
    private val componentLoginFailedInterceptor: ComponentLoginFailedInterceptor,
) {
    /**
     * The only entry point; the flag is passed through unchanged to debugErrorScreenEnabled.
     */
    fun configure(isDebugErrorScreenEnabled: Boolean) {
        // Maps the query-parameter mode onto the component's enum: REQUIRED and OPTIONAL map one
        // to one, and any other value falls back to NONE.
        val authMode = when (queryParamsProvider.authenticationMode) {
            AuthenticationMode.REQUIRED -> AuthModeEnum.REQUIRED
            AuthenticationMode.OPTIONAL -> AuthModeEnum.OPTIONAL
            else -> AuthModeEnum.NONE
        }

        webkitComponentView.setup {
            // The this qualifier is needed because the local val authMode shadows the receiver's
            // property; without it, the line would refer to the local value instead of setting the
            // view's mode.
            this.authMode = authMode
            loadingSpinnerEnabled = false
            // Each call builds a new ZendaRaComponent around the given argument while reusing
            // the sub-APIs of the injected nativeApi.
            webkitNativeApi = {
                ZendaRaComponent(
                    it as ActionContext,
                    nativeApi.navigationController,
                    nativeApi.webKitPageController,
                    nativeApi.toolBarApi,
                    nativeApi.behaviourRegistry,
                    nativeApi.backPressedHandler,
                    nativeApi.nativeValueListener,
                    nativeApi.nativeApiTag,
                    nativeApi.navigationUri,
                    nativeApi.modalNativeApi,
                    nativeApi.nativeActionHandler,
                )
            }
            debugErrorScreenEnabled = isDebugErrorScreenEnabled
            // Both deep links and same-app navigation are handled by the component; same-app
            // targets go to sameAppLauncher, and close requests reach currentPageCloser through
            // PageCloseNavigationListener.
            componentNavigationConfig = ComponentNavigationConfig(
                handleDeepLink = true,
                handleSameAppNavigation = true,
                sameAppLauncher = sameAppLauncher,
                closeNavigationListener = PageCloseNavigationListener(currentPageCloser),
            )
            // Only startup failures are observed here, and they all go to queryParamErrorListener.
            componentListener = ComponentListeners(
                startUpFailedListeners = listOf(queryParamErrorListener),
            )
            // The this@ qualifier selects the constructor property; unqualified, the name would
            // resolve to the setup receiver's own fileChooserLauncher and assign it to itself.
            fileChooserLauncher = this@WebkitPageComponentConfigurator.fileChooserLauncher
            javascriptConsoleLogger = appConfig.interceptors.webViewConfig
            // Type erasure means this cast does not check the element types of the merged list at
            // runtime.
            @Suppress("UNCHECKED_CAST")
            nativeActions = ActionsFactory.merge(
                ActionRegistry.instance.actions,
                others = appConfig.nativeActions,
            ) as List<JsAction<WebKitNativeApi>>
            interceptors = ComponentInterceptors.create {
                // Each page-specific list goes through listOfNotNull before merging with the
                // appConfig list for the same stage. Only traceInterceptor is nullable, so when it
                // is null it is left out of every stage that names it.
                beforeLoadUrlInterceptors = ActionsFactory.merge(listOfNotNull(setLoadingStateInterceptor, legacyTrackingInterceptor, isWebkitCustomHeaderInterceptor), others = appConfig.interceptors.beforeLoadUrlInterceptors)
                loadStartedInterceptors = ActionsFactory.merge(listOfNotNull(traceInterceptor, webViewMonitoring), others = appConfig.interceptors.loadStartedInterceptor)
                // traceInterceptor appears in the load-started, load-finished, bridge-connected
                // and navigation stages, so one instance sees all four events when present.
                loadFinishedInterceptors = ActionsFactory.merge(listOfNotNull(loadFinishedSuccessInterceptor, setUseWebTitleInterceptor, traceInterceptor, renderedDrasaVelTrackInterceptor), others = appConfig.interceptors.componentLoadFinishedInterceptor)
                onBridgeJsConnectedInterceptors = ActionsFactory.merge(listOfNotNull(getWebAppInfoInterceptor, traceInterceptor, webViewMonitoring), others = appConfig.interceptors.onBridgeJsConnectedInterceptors)

                // The error and resource-request stages add no page interceptors and take the
                // appConfig values as they are.
                errorInterceptor = appConfig.interceptors.componentErrorInterceptor
                resourceRequestInterceptors = appConfig.interceptors.resourceRequestInterceptors
                // When traceInterceptor is null, the page-side list here is empty, so only
                // appConfig's navigation interceptors are merged in.
                navigationInterceptors = ActionsFactory.merge(listOfNotNull(traceInterceptor), others = appConfig.interceptors.webViewNavigationInterceptor)

                // The legacy error and legacy load-finished stages are likewise copied straight
                // from appConfig, separate from the merged componentLoadFinishedInterceptor list
                // above.
                legacyErrorInterceptor = appConfig.interceptors.errorInterceptors

                legacyLoadFinishedInterceptors = appConfig.interceptors.loadFinishedInterceptor

                // Login failures are handled solely by the injected interceptor, with nothing
                // added from appConfig.
                loginFailedInterceptor = componentLoginFailedInterceptor
            }
        }
    }
}
