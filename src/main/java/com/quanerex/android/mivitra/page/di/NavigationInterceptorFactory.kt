/*
 * Builds the navigation interceptor as a NavigationCommandInterceptor, handing it a map from
 * UriType to navigation command, the UriTypeHandler and the TrackingReporter. Every command and
 * both helpers are fetched from the service locator inside a single invoke, so all of them must be
 * obtainable when the interceptor is built. The UriTypeHandler rests on the UriClassifier that
 * DefaultUriClassifierFactory supplies.
 */
package com.quanerex.android.mivitra.page.di

import android.content.Context
import app.common.di.ServiceLocator
import app.webkit.appconfig.WebkitAppConfig
import app.webkit.factory.ActionCallback
import app.webview.tracking.TrackingReporter
import com.quanerex.android.mivitra.page.interceptors.navigation.command.CustomTabNavigation
import com.quanerex.android.mivitra.page.interceptors.navigation.command.DeeplinkNativeNavigation
import com.quanerex.android.mivitra.page.interceptors.navigation.command.DeeplinkNavigation
import com.quanerex.android.mivitra.page.interceptors.navigation.command.QueryUrlNavigation
import com.quanerex.android.mivitra.page.interceptors.navigation.command.UnknownInternalNavigation
import com.quanerex.android.mivitra.page.interceptors.navigation.command.ViewIntentNavigation
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.page.util.UriTypeHandler
import com.quanerex.android.mivitra.page.util.UriTypeHandler.UriType
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController
import kotlinx.coroutines.CoroutineScope
import navigation3.NavigationCommandInterceptor
import webview.interceptors.NavigationInterceptor
import zendara.ZendaRaComponent
import uri.params.UrlQueryParams
import webkit.logging.WebkitLogger

/**
 * Suppresses the LongMethod warning because invoke is one long nested constructor expression
 * holding the whole command map.
 */
@SuppressWarnings("LongMethod")
object NavigationInterceptorFactory : (ServiceLocator) -> NavigationInterceptor {
    /**
     * Creates new command objects on each call. Shared services such as Context, PageUiRenderer
     * and ActionCallback are looked up again for each command that needs them, not once per call.
     */
    override fun invoke(factory: ServiceLocator): NavigationInterceptor {
        // The map pairs SAME_APP with DeeplinkNativeNavigation, AUTHORIZED_WEB_VIEW with
        // DeeplinkNavigation, INTERNAL_APP with CustomTabNavigation, BROWSER with
        // QueryUrlNavigation, RESERVED_SCHEMES with ViewIntentNavigation and UNKNOWN with
        // UnknownInternalNavigation. With six distinct keys it holds six entries; a repeated key
        // in mapOf would keep only the last command. Only the UNKNOWN command takes a
        // CoroutineScope and a ZendaRaComponent.
        return NavigationCommandInterceptor(
            mapOf(
                UriType.SAME_APP to DeeplinkNativeNavigation(
                    factory.getService(Context::class.java),
                    factory.getService(PageUiRenderer::class.java),
                    factory.getService(ActionCallback::class.java),
                    factory.getService(NavigationController::class.java),
                    factory.getService(WebkitLogger::class.java)
                ),
                UriType.AUTHORIZED_WEB_VIEW to DeeplinkNavigation(
                    factory.getService(Context::class.java),
                    factory.getService(UrlQueryParams::class.java),
                    factory.getService(WebkitAppConfig::class.java)
                ),
                UriType.INTERNAL_APP to CustomTabNavigation(
                    factory.getService(Context::class.java),
                    factory.getService(ActionCallback::class.java),
                    factory.getService(WebkitAppConfig::class.java)
                ),
                UriType.BROWSER to QueryUrlNavigation(
                    factory.getService(Context::class.java),
                    factory.getService(PageUiRenderer::class.java),
                    factory.getService(ActionCallback::class.java)
                ),
                UriType.RESERVED_SCHEMES to ViewIntentNavigation(
                    factory.getService(Context::class.java),
                    factory.getService(WebkitLogger::class.java)
                ),
                UriType.UNKNOWN to UnknownInternalNavigation(
                    factory.getService(CoroutineScope::class.java),
                    factory.getService(PageUiRenderer::class.java),
                    factory.getService(ZendaRaComponent::class.java),
                    factory.getService(ActionCallback::class.java)
                )
            ),
            factory.getService(UriTypeHandler::class.java),
            factory.getService(TrackingReporter::class.java)
        )
    }
}
