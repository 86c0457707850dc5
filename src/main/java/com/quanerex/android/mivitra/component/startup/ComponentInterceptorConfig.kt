/*
 * Assembles the interceptor chains for a web component as one builder lambda, interceptorSetup,
 * which ComponentConfigurator hands to the view configuration. The phases covered are before URL
 * load, bridge JS connection, load start, load finish, errors, resource requests and two kinds of
 * navigation. For each phase it passes a fixed list of internal interceptors, where there is one,
 * together with the matching custom list from config.interceptors into ActionsFactory.build. The
 * injected interceptors are stored as constructor fields and are read only when the lambda runs.
 */
package com.quanerex.android.mivitra.component.startup

import app.webkit.config.WebkitComponentAppConfig
import app.bridge2.WebAppConnectionLogger
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.AuthenticationBeforeLoadUrlInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.ComponentViewInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.DeviceSessionInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.EngineVersionInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.LandingInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.LoggingInterceptor
import com.quanerex.android.mivitra.component.interceptors.beforeloadurl.UserAgentInterceptor
import com.quanerex.android.mivitra.component.interceptors.loadfinished.CoreLoadFinishedInterceptor
import com.quanerex.android.mivitra.component.interceptors.loadfinished.LoadFinishedLoggerInterceptor
import com.quanerex.android.mivitra.component.interceptors.loadfinished.WrapContentHeightInterceptor
import com.quanerex.android.mivitra.component.interceptors.navigation.ComponentNavigationInterceptor
import webkit.config2.WebKitCoreConfigBuilder
import webkit.errors.WebkitErrorInterceptor
import factory.ActionsFactory
import image.logging.ImageLoadConfigLogger
import app.webkit2.NativeVersionHeaderInjector

/**
 * Each constructor parameter is one internal interceptor instance. The lambda refers to these
 * fields instead of creating objects, so the same instances are reused every time interceptorSetup
 * is applied. The load finished and error phases read the legacy-named config lists. The webview
 * navigation phase reads config.interceptors.navigationInterceptors, while the plain navigation
 * phase reads legacyNavigationInterceptors.
 */
internal class ComponentInterceptorConfig(
    private val config: WebkitComponentConfig,
    private val appConfig: WebkitComponentAppConfig,
    private val setLoadingSpinnerInterceptor: ComponentViewInterceptor,
    private val webkitNativeVersionHeaderInterceptor: NativeVersionHeaderInjector,
    private val authenticationBeforeLoadUrlInterceptor: AuthenticationBeforeLoadUrlInterceptor,
    private val meliSessionIdHeaderInterceptor: DeviceSessionInterceptor,
    private val userAgentHeaderInterceptor: UserAgentInterceptor,
    private val bridgeJsVersionInterceptor: EngineVersionInterceptor,
    private val webkitLandingHeaderInterceptor: LandingInterceptor,
    private val logBeforeLoadInterceptor: LoggingInterceptor,
    private val logOnBridgeJsConnectedInterceptor: WebAppConnectionLogger,
    private val logLoadStartedInterceptor: ImageLoadConfigLogger,
    private val logLoadFinishedInterceptor: LoadFinishedLoggerInterceptor,
    private val fitToHeightComponentOnLoadFinishedInterceptor: WrapContentHeightInterceptor,
    private val coreLoadFinishedInterceptor: CoreLoadFinishedInterceptor,
    private val coreErrorInterceptor: WebkitErrorInterceptor,
    private val componentNavigationInterceptor: ComponentNavigationInterceptor
) {
    /**
     * The property holds a receiver lambda, so reading it builds nothing; the assignments run
     * against the InterceptorsBuilder that invokes it. The before-load phase gets eight internal
     * entries, listed from the native version header interceptor through to the loading spinner
     * interceptor. The load finished phase pairs the core handler with the wrap-content height
     * interceptor. Resource request and plain navigation interceptors have no internal entries and
     * come only from config.
     */
    val interceptorSetup: (WebKitCoreConfigBuilder.InterceptorsBuilder.() -> Unit) = {
        beforeLoadUrlInterceptors = (
            ActionsFactory.build(
                listOf(
                    // Internal interceptors
                    webkitNativeVersionHeaderInterceptor,
                    authenticationBeforeLoadUrlInterceptor,
                    meliSessionIdHeaderInterceptor,
                    userAgentHeaderInterceptor,
                    bridgeJsVersionInterceptor,
                    webkitLandingHeaderInterceptor,
                    logBeforeLoadInterceptor,
                    setLoadingSpinnerInterceptor
                ),
                custom = config.interceptors.beforeLoadUrlInterceptors
            )
        )
        onBridgeJsConnectedInterceptors = (
            ActionsFactory.build(
                listOf(
                    // Internal interceptors
                    logOnBridgeJsConnectedInterceptor
                ),
                custom = config.interceptors.onBridgeJsConnectedInterceptors
            )
        )
        loadStartedInterceptors = (
            ActionsFactory.build(
                listOf(
                    logLoadStartedInterceptor
                ),
                custom = config.interceptors.loadStartedInterceptors
            )
        )
        loadFinishedInterceptors = (
            ActionsFactory.build(
                listOf(
                    coreLoadFinishedInterceptor,
                    fitToHeightComponentOnLoadFinishedInterceptor
                ),
                custom = config.interceptors.legacyLoadFinishedInterceptors
            )
        )
        errorInterceptors = (
            ActionsFactory.build(
                listOf(
                    coreErrorInterceptor
                ),
                custom = config.interceptors.legacyErrorInterceptor
            )
        )
        resourceRequestInterceptors = (
            ActionsFactory.build(
                custom = config.interceptors.resourceRequestInterceptors
            )
        )
        webviewNavigationInterceptors = (
            ActionsFactory.build(
                listOf(
                    componentNavigationInterceptor
                ),
                custom = config.interceptors.navigationInterceptors
            )
        )
        navigationInterceptors = (
            ActionsFactory.build(
                custom = config.interceptors.legacyNavigationInterceptors
            )
        )
    }
}
