package com.quanerex.android.mivitra.page.di

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.k_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import appconfig.UserAgentProvider
import app.webkit.appconfig.WebkitAppConfig
import app.auth.bridge.AuthPageActions
import behaviours.BehaviourRegistry
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.page.deafultqueryparams.manager.DefaultQueryParamsManager
import com.quanerex.android.mivitra.page.ui.BellowToolbarViewNativeApiImpl
import com.quanerex.android.mivitra.page.ui.PageErrorReporter
import com.quanerex.android.mivitra.page.ui.PageTitleHolder
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.pagenativeactions.api.AppInfo
import com.quanerex.android.mivitra.pagenativeactions.api.BackPressedHandler
import com.quanerex.android.mivitra.pagenativeactions.api.BellowToolbarViewNativeApi
import com.quanerex.android.mivitra.pagenativeactions.api.HeightNativeApi
import com.quanerex.android.mivitra.pagenativeactions.api.ModalNativeApi
import com.quanerex.android.mivitra.pagenativeactions.api.NativeActionHandler
import com.quanerex.android.mivitra.pagenativeactions.api.NativeApiTag
import com.quanerex.android.mivitra.pagenativeactions.api.NativeAvailability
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
import kotlin.jvm.functions.Function0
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
internal val nativeApiModule = DependencyContainer.configure {
    // SubscriptionManager accepts a nullable WebKitView, because the view is resolved as optional.
    addProvider(SubscriptionManager::class.java) { factory ->
        SubscriptionManager(factory.resolve(WebKitView::class.java))
    }

    // ToolBarApi and BellowToolbarViewNativeApi both take this helper from the container.
    addProvider(ViewTransitionHelper::class.java) {
        ViewTransitionHelper()
    }

    addProvider(PermissionsNativeApi::class.java) { factory ->
        PermissionsNativeApi(
            factory.resolve(Fragment::class.java),
            factory.getService(Context::class.java)
        )
    }

    // NavigationController below takes these actions from the container, so it depends on this
    // registration.
    addProvider(ZendaRaActions::class.java) { factory ->
        BridgeFactory().create(
            factory.getService(FragmentActivity::class.java),
            factory.getService(WebkitAppConfig::class.java),
            factory.getService(ActionCallback::class.java)
        )
    }

    // The Function0 key is the erased raw type, so whichever Function0 the container holds is
    // passed here, whatever its return type.
    addProvider(NavigationController::class.java) { factory ->
        PageNavigationDelegate(
            factory.getService(ZendaRaActions::class.java),
            factory.getService(PageTitleHolder::class.java),
            factory.getService(Function0::class.java)
        )
    }

    addProvider(WebKitPageController::class.java) { factory ->
        WebKitPageController(
            factory.getService(WebKitRefreshConfigurator::class.java),
            factory.getService(SwipeRefreshLayout.j_2::class.java),
            factory.resolve(WebKitView::class.java)
        )
    }

    addProvider(BackPressedHandler::class.java) { factory ->
        BackPressedHandler(
            factory.getService(k_2::class.java),
            factory.getService(FragmentActivity::class.java),
            factory.resolve(WebKitView::class.java)
        )
    }

    addProvider(ToolBarApi::class.java) { factory ->
        ToolBarApi(
            factory.getService(MeliToolbar::class.java),
            factory.getService(FragmentActivity::class.java),
            factory.getService(ViewTransitionHelper::class.java)
        )
    }

    // The fragment is resolved as optional and its view may not be created yet, so the
    // implementation can receive a null root view.
    addProvider(BellowToolbarViewNativeApi::class.java) { factory ->
        BellowToolbarViewNativeApiImpl(
            factory.resolve(Fragment::class.java)?.view,
            factory.getService(LayoutInflater::class.java),
            factory.getService(MeliToolbar::class.java),
            factory.getService(ViewTransitionHelper::class.java)
        )
    }

    addFactory(NativeActionHandler::class.java) { factory ->
        PageErrorReporter(factory.getService(PageUiRenderer::class.java))
    }

    addFactory(NativeAvailability::class.java) {
        AuthPageActions()
    }

    // When WebkitAppConfig cannot be resolved, UrlAuthorizer receives a null validator.
    addFactory(UrlValidator::class.java) { factory ->
        UrlAuthorizer(
            factory.resolve(WebkitAppConfig::class.java)?.urlAuthorizedValidator
        )
    }

    addProvider(AppInfo::class.java) { factory ->
        // 1. Resolvemos el schema (es obligatorio, así que usamos getService)
        val appSchema = factory.getService(WebkitAppConfig::class.java).appSchema

        // 2. Resolvemos la configuración de UserAgent
        val appConfig = factory.resolve(WebkitAppConfig::class.java)
        // The user agent stays null unless both the config and its userAgentProvider resolve;
        // AppInfo must accept a null user agent.
        val provider: UserAgentProvider? = appConfig?.userAgentProvider

        // 3. Resolvemos el UA (evaluado completamente fuera del AppInfo)
        val userAgent = if (appConfig != null && provider != null) {
            // WebKitView is looked up only on this path, so no view is resolved when no
            // UserAgentProvider is configured.
            val webKitView = factory.resolve(WebKitView::class.java)
            // A missing WebKitView gives the provider an empty string, never null, so
            // resolveUserAgent always receives a non-null base user agent.
            val originalUa = webKitView?.originalUserAgent ?: ""
            provider.resolveUserAgent(originalUa)
        } else {
            null
        }

        // 4. Instanciamos el AppInfo
        AppInfo(appSchema, userAgent)
    }

    // --- Native Apis ---
    addProvider(NativeApiTag::class.java) {
        // The NativeApiTag key is bound to DefaultQueryParamsManager, and ZendaRaComponent
        // receives it under that tag.
        DefaultQueryParamsManager()
    }

    // NavigationUri may receive a null Uri when none is registered.
    addProvider(NavigationUri::class.java) { factory ->
        NavigationUri(factory.resolve(Uri::class.java))
    }

    // ModalNativeApi may receive a null View when none is registered.
    addProvider(ModalNativeApi::class.java) { factory ->
        ModalNativeApi(factory.resolve(View::class.java))
    }

    // --- Fachada Principal ---
    addProvider(ZendaRaComponent::class.java) { factory ->
        ZendaRaComponent(
            factory.getService(FragmentActivity::class.java),
            factory.getService(Context::class.java),
            factory.resolve(WebKitView::class.java),
            factory.getService(PermissionsNativeApi::class.java),
            factory.getService(NavigationController::class.java),
            factory.getService(WebKitPageController::class.java),
            factory.getService(SubscriptionManager::class.java),
            factory.getService(ToolBarApi::class.java),
            factory.getService(BehaviourRegistry::class.java),
            factory.getService(BackPressedHandler::class.java),
            factory.getService(BellowToolbarViewNativeApi::class.java),
            factory.getService(AppInfo::class.java),
            factory.getService(NativeApiTag::class.java),
            factory.getService(NavigationUri::class.java),
            factory.getService(ModalNativeApi::class.java),
            factory.getService(NativeActionHandler::class.java),
            factory.getService(IntentLauncher::class.java),
            factory.resolve(HeightNativeApi::class.java),
            factory.getService(UrlValidator::class.java),
            factory.getService(NativeAvailability::class.java),
        )
    }
}
