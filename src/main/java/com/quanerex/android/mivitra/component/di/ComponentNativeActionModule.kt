package com.quanerex.android.mivitra.component.di

import app.webkit.action.ActionContext
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.auth.pageactions.AuthPageActions
import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext
import com.quanerex.android.mivitra.pagenativeactions.api.AppInfo
import com.quanerex.android.mivitra.pagenativeactions.api.HeightNativeApi
import com.quanerex.android.mivitra.pagenativeactions.api.NativeAvailability
import com.quanerex.android.mivitra.pagenativeactions.api.NativeEventListener
import com.quanerex.android.mivitra.pagenativeactions.api.PermissionsNativeApi
import com.quanerex.android.mivitra.pagenativeactions.api.UriProvider
import com.quanerex.android.mivitra.pagenativeactions.api.UrlValidator
import com.quanerex.android.mivitra.pagenativeactions.utils.registerforactivity.IntentLauncher
import app.webkit.config.WebkitComponentAppConfig
import app.common.di.DependencyContainer
import app.webkit.subscription.SubscriptionManager
import url.validation.InternalUrlChecker
import app.webkit.WebkitComponentUriProvider
import app.webkit.WebkitPageActions

/**
 * Binds the page native-action API types to their component implementations, so actions can be
 * built from one locator.
 */
internal val componentNativeActionModule =
    DependencyContainer.configure {
        addFactory(SubscriptionManager::class.java) { locator ->
            SubscriptionManager(locator.resolve(WebKitView::class.java))
        }

        addFactory(PermissionsNativeApi::class.java) { locator ->
            PermissionsNativeApi(
                locator.resolve(Fragment::class.java),
                locator.getService(Context::class.java),
            )
        }

        addFactory(AppInfo::class.java) { locator ->
            AppInfo(
                appSchema = locator.getService(WebkitComponentAppConfig::class.java).appSchema,
                userAgent =
                    locator.getService(WebkitComponentAppConfig::class.java).userAgentProvider?.let {
                        // The user-agent provider is consulted only when the app config supplies
                        // one; otherwise userAgent stays null. If no WebKitView resolves, the
                        // provider receives an empty string as the original agent.
                        val webview = locator.resolve(WebKitView::class.java)
                        it.provideUserAgent(
                            webview?.originalUserAgent ?: "",
                        )
                    },
            )
        }

        addFactory(HeightNativeApi::class.java) { locator ->
            HeightNativeApi(
                webkitComponent = locator.getService(WebkitComponentView::class.java),
            )
        }

        // UriProvider and NativeEventListener both wrap the same resolved WebkitComponentView, so
        // page URIs and native events refer to one component.
        addSingleton(UriProvider::class.java) { locator ->
            WebkitComponentUriProvider(
                webViewComponent = locator.resolve(WebkitComponentView::class.java),
            )
        }

        addSingleton(NativeEventListener::class.java) { locator ->
            WebkitPageActions(
                webViewComponent = locator.resolve(WebkitComponentView::class.java),
            )
        }

        // AuthPageActions needs no dependencies, so the locator is not used.
        addFactory(NativeAvailability::class.java) {
            AuthPageActions()
        }

        // When no app config resolves, the checker is built with a null validator rather than the
        // factory failing.
        addFactory(UrlValidator::class.java) { locator ->
            InternalUrlChecker(locator.resolve(WebkitComponentAppConfig::class.java)?.urlAuthorizedValidator)
        }

        // Gathers every service registered above into one context for web actions. Only the
        // activity goes through resolve; the rest use getService.
        addFactory(WebViewActionContext::class.java) { locator ->
            ActionContext(
                activity = locator.resolve(FragmentActivity::class.java),
                context = locator.getService(Context::class.java),
                webView = locator.getService(WebKitView::class.java),
                permissionsNativeApi = locator.getService(PermissionsNativeApi::class.java),
                subscriptionManager = locator.getService(SubscriptionManager::class.java),
                intentLauncher = locator.getService(IntentLauncher::class.java),
                appInfoProvider = locator.getService(AppInfo::class.java),
                nativeEventListener = locator.getService(NativeEventListener::class.java),
                uriProvider = locator.getService(UriProvider::class.java),
                heightNativeApi = locator.getService(HeightNativeApi::class.java),
                nativeAvailability = locator.getService(NativeAvailability::class.java),
                urlValidator = locator.getService(UrlValidator::class.java),
            )
        }
    }
