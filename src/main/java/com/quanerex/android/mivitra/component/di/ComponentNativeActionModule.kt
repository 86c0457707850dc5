/*
 * Registers, in a DependencyContainer, the native APIs that a page in a webkit component can call,
 * each built from services looked up in the same container. Most entries use addFactory, while
 * UriProvider and NativeEventListener use addSingleton. The WebViewActionContext entry gathers the
 * other registrations, plus Context, FragmentActivity, WebKitView and IntentLauncher, into one
 * ActionContext. Lookups made through resolve are handled as possibly null, as the safe calls on
 * their results show, whereas getService results are passed on directly.
 */
package com.quanerex.android.mivitra.component.di

import app.webkit.action.ActionContext
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.auth.pageactions.AuthPageActions
import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext
import com.quanerex.android.mivitra.pagenativeactions.api.AppInfoApi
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

internal val componentNativeActionModule =
    DependencyContainer.create {
        addFactory(SubscriptionManager::class.java) {
            SubscriptionManager(resolve(WebKitView::class.java))
        }

        addFactory(PermissionsNativeApi::class.java) {
            PermissionsNativeApi(
                resolve(Fragment::class.java),
                getService(Context::class.java),
            )
        }

        addFactory(AppInfoApi::class.java) {
            AppInfoApi(
                appSchema = getService(WebkitComponentAppConfig::class.java).appSchema,
                userAgent =
                    getService(WebkitComponentAppConfig::class.java).userAgentProvider?.let {
                        val webview = resolve(WebKitView::class.java)
                        it.getUserAgent(
                            webview?.originalUserAgent ?: "",
                        )
                    },
            )
        }

        addFactory(HeightNativeApi::class.java) {
            HeightNativeApi(
                view = getService(WebkitComponentView::class.java),
            )
        }

        addSingleton(UriProvider::class.java) {
            WebkitComponentUriProvider(
                component = resolve(WebkitComponentView::class.java),
            )
        }

        addSingleton(NativeEventListener::class.java) {
            WebkitPageActions(
                resolve(WebkitComponentView::class.java),
            )
        }

        addFactory(NativeAvailability::class.java) {
            AuthPageActions()
        }

        addFactory(UrlValidator::class.java) {
            // If WebkitComponentAppConfig cannot be resolved, the safe call makes
            // InternalUrlChecker receive a null urlAuthorizedValidator.
            InternalUrlChecker(resolve(WebkitComponentAppConfig::class.java)?.urlAuthorizedValidator)
        }

        addFactory(WebViewActionContext::class.java) {
            // Of the twelve arguments, only activity comes from resolve, so it is the one that may
            // be null. Every other argument is fetched with getService, which includes one lookup
            // for each of the eight API registrations above.
            ActionContext(
                activity = resolve(FragmentActivity::class.java),
                context = getService(Context::class.java),
                webView = getService(WebKitView::class.java),
                permissionsApi = getService(PermissionsNativeApi::class.java),
                eventTracker = getService(SubscriptionManager::class.java),
                activityRegister = getService(IntentLauncher::class.java),
                navigationApi = getService(AppInfoApi::class.java),
                pageApi = getService(NativeEventListener::class.java),
                dialogApi = getService(UriProvider::class.java),
                lifecycleApi = getService(HeightNativeApi::class.java),
                actionApi = getService(NativeAvailability::class.java),
                toastApi = getService(UrlValidator::class.java),
            )
        }
    }
