/*
 * Binds the native APIs of a web page into a DependencyContainer and assembles them into a
 * ZendaRaComponent facade. Each provider lambda pulls its inputs with getService or resolve. The
 * code treats getService results as present and resolve results as possibly null, which it handles
 * with safe calls or passes on unchanged. Several bindings feed each other: ViewTransitionHelper
 * goes into both toolbar APIs, ZendaRaActions into the navigation delegate, and WebkitAppConfig
 * into the URL validator and AppInfoApi.
 */
package com.quanerex.android.mivitra.page.di

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import useragent.UserAgentProvider
import app.webkit.appconfig.WebkitAppConfig
import app.auth.bridge.AuthPageActions
import behaviours.BehaviourRegistry
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.page.deafultqueryparams.manager.DefaultQueryParamsManager
import com.quanerex.android.mivitra.page.ui.BellowToolbarViewNativeApiImpl
import com.quanerex.android.mivitra.page.ui.PageErrorReporter
import com.quanerex.android.mivitra.page.ui.PageTitleHolder
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.pagenativeactions.api.AppInfoApi
import com.quanerex.android.mivitra.pagenativeactions.api.BackPressedHandler
import com.quanerex.android.mivitra.pagenativeactions.api.HeightNativeApi
import com.quanerex.android.mivitra.pagenativeactions.api.ModalNativeApi
import com.quanerex.android.mivitra.pagenativeactions.api.NativeActionHandler
import com.quanerex.android.mivitra.pagenativeactions.api.NativeApiTag
import com.quanerex.android.mivitra.pagenativeactions.api.NativeAvailability
import com.quanerex.android.mivitra.pagenativeactions.api.NativeValueListener
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationUri
import com.quanerex.android.mivitra.pagenativeactions.api.PermissionsNativeApi
import com.quanerex.android.mivitra.pagenativeactions.api.ToolBarApi
import com.quanerex.android.mivitra.pagenativeactions.api.UrlValidator
import com.quanerex.android.mivitra.pagenativeactions.api.WebKitPageController
import com.quanerex.android.mivitra.pagenativeactions.config.WebKitRefreshConfigurator
import com.quanerex.android.mivitra.pagenativeactions.utils.ViewTransitionHelper
import com.quanerex.android.mivitra.pagenativeactions.utils.registerforactivity.IntentLauncher
import com.quanerex.android.uicomponents.toolbar.MeliToolbar
import app.common.di.DependencyContainer
import zendara.ZendaRaComponent
import app.webkit.subscription.SubscriptionManager
import app.uri.UrlAuthorizer
import app.webkit.factory.ActionCallback
import app.webkit.factory.BridgeFactory
import app.webkit.factory.ZendaRaActions
import app.webkit.factory.PageNavigationDelegate

/**
 * Registers the native APIs of a web page and the `ZendaRaComponent`
 * that aggregates all of them.
 */
internal val nativeApiModule = DependencyContainer.create {
    // SubscriptionManager is handed the WebKitView from resolve, so it receives whatever that
    // lookup yields, including a missing view.
    addProvider(SubscriptionManager::class.java) {
        SubscriptionManager(resolve(WebKitView::class.java))
    }

    // ToolBarApi and the below-toolbar listener both fetch this helper with getService.
    addProvider(ViewTransitionHelper::class.java) {
        ViewTransitionHelper()
    }

    // The fragment is optional here while the Context is required.
    addProvider(PermissionsNativeApi::class.java) {
        PermissionsNativeApi(
            resolve(Fragment::class.java),
            getService(Context::class.java)
        )
    }

    // The bridge actions are built by BridgeFactory from the activity, app config and action
    // callback, and the NavigationController binding below consumes the result.
    addProvider(ZendaRaActions::class.java) {
        BridgeFactory().create(
            getService(FragmentActivity::class.java),
            getService(WebkitAppConfig::class.java),
            getService(ActionCallback::class.java)
        )
    }

    // The third service is looked up under the raw Function0 key and cast to () -> Unit, so
    // whatever is registered under that key must be a no-argument lambda.
    addProvider(NavigationController::class.java) {
        PageNavigationDelegate(
            getService(ZendaRaActions::class.java),
            getService(PageTitleHolder::class.java),
            getService(Function0::class.java) as () -> Unit
        )
    }

    // Refresh configuration and the swipe listener are required, while the WebKitView may be
    // absent.
    addProvider(WebKitPageController::class.java) {
        WebKitPageController(
            getService(WebKitRefreshConfigurator::class.java),
            getService(SwipeRefreshLayout.OnRefreshListener::class.java),
            resolve(WebKitView::class.java)
        )
    }

    // Back handling is tied to the lifecycle owner and activity, plus the optional WebKitView.
    addProvider(BackPressedHandler::class.java) {
        BackPressedHandler(
            getService(LifecycleOwner::class.java),
            getService(FragmentActivity::class.java),
            resolve(WebKitView::class.java)
        )
    }

    // Builds the toolbar API on the shared MeliToolbar and activity, with the transition helper
    // shared with the binding below.
    addProvider(ToolBarApi::class.java) {
        ToolBarApi(
            getService(MeliToolbar::class.java),
            getService(FragmentActivity::class.java),
            getService(ViewTransitionHelper::class.java)
        )
    }

    // The NativeValueListener key is served by BellowToolbarViewNativeApiImpl. Its root view is
    // null when the fragment does not resolve or has no view yet.
    addProvider(NativeValueListener::class.java) {
        BellowToolbarViewNativeApiImpl(
            resolve(Fragment::class.java)?.view,
            getService(LayoutInflater::class.java),
            getService(MeliToolbar::class.java),
            getService(ViewTransitionHelper::class.java)
        )
    }

    // Native action handling is bound to PageErrorReporter, which renders through PageUiRenderer.
    addFactory(NativeActionHandler::class.java) {
        PageErrorReporter(getService(PageUiRenderer::class.java))
    }

    // Availability checks under NativeAvailability are answered by AuthPageActions.
    addFactory(NativeAvailability::class.java) {
        AuthPageActions()
    }

    // When WebkitAppConfig does not resolve, UrlAuthorizer receives a null validator instead of
    // failing.
    addFactory(UrlValidator::class.java) {
        UrlAuthorizer(
            resolve(WebkitAppConfig::class.java)?.urlAuthorizedValidator
        )
    }

    // AppInfoApi combines the required app schema with a user agent that is computed only when a
    // provider is configured.
    addProvider(AppInfoApi::class.java) {
        // 1. Resolvemos el schema (es obligatorio, así que usamos getService)
        val appSchema = getService(WebkitAppConfig::class.java).appSchema

        // 2. Resolvemos la configuración de UserAgent
        val appConfig = resolve(WebkitAppConfig::class.java)
        // The user agent stays null unless both the config and its userAgentProvider resolve;
        // AppInfoApi must accept a null user agent.
        val provider: UserAgentProvider? = appConfig?.userAgentProvider

        // 3. Resolvemos el UA (evaluado completamente fuera del AppInfoApi)
        val userAgent = if (appConfig != null && provider != null) {
            val webKitView = resolve(WebKitView::class.java)
            // A missing WebKitView gives the provider an empty string, never null, so
            // getUserAgent always receives a non-null base user agent.
            val originalUa = webKitView?.originalUserAgent ?: ""
            // The provider decides the final user agent from the base string. For example, with no
            // WebKitView it still produces a value from "".
            provider.getUserAgent(originalUa)
        } else {
            // Without a config or provider, no user agent is derived and AppInfoApi gets null.
            null
        }

        // 4. Instanciamos el AppInfoApi
        AppInfoApi(appSchema, userAgent)
    }

    // --- Native Apis ---
    addProvider(NativeApiTag::class.java) {
        // The NativeApiTag key is bound to DefaultQueryParamsManager, and ZendaRaComponent
        // receives it under that tag.
        DefaultQueryParamsManager()
    }

    // The page Uri is optional, and NavigationUri receives it as resolved.
    addProvider(NavigationUri::class.java) {
        NavigationUri(resolve(Uri::class.java))
    }

    // ModalNativeApi gets the optional View from resolve.
    addProvider(ModalNativeApi::class.java) {
        ModalNativeApi(resolve(View::class.java))
    }

    // --- Fachada Principal ---
    addProvider(ZendaRaComponent::class.java) {
        // The facade takes twenty arguments by position, so their order must match the
        // ZendaRaComponent constructor. Eighteen come from getService and two from resolve: the
        // WebKitView and HeightNativeApi. HeightNativeApi is the only one not bound in this module
        // through addProvider or addFactory.
        ZendaRaComponent(
            getService(FragmentActivity::class.java),
            getService(Context::class.java),
            resolve(WebKitView::class.java),
            getService(PermissionsNativeApi::class.java),
            getService(NavigationController::class.java),
            getService(WebKitPageController::class.java),
            getService(SubscriptionManager::class.java),
            getService(ToolBarApi::class.java),
            getService(BehaviourRegistry::class.java),
            getService(BackPressedHandler::class.java),
            getService(NativeValueListener::class.java),
            getService(AppInfoApi::class.java),
            getService(NativeApiTag::class.java),
            getService(NavigationUri::class.java),
            getService(ModalNativeApi::class.java),
            getService(NativeActionHandler::class.java),
            getService(IntentLauncher::class.java),
            resolve(HeightNativeApi::class.java),
            getService(UrlValidator::class.java),
            getService(NativeAvailability::class.java),
        )
    }
}
