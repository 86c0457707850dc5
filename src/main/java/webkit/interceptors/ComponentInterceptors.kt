/*
 * Holds the interceptors one component attaches to a WebView, with one list per hook and a single
 * optional login-failed handler. Instances come from the constructor or from create, which
 * configures a fresh default instance through a receiver lambda, and are combined with merge,
 * which builds a new instance and modifies neither input.
 */
package webkit.interceptors

import webview.interceptors.BeforeLoadUrlInterceptor
import webview.interceptors.CustomInterceptor
import webview.interceptors.ErrorInterceptor
import webview.interceptors.LoadFinishedInterceptor
import webview.interceptors.LoadStartedInterceptor
import webview.interceptors.NavigationInterceptor
import webview.interceptors.OnBridgeJsConnectedInterceptor
import webview.interceptors.ResourceRequestInterceptor

/**
 * Every field but legacyNavigationInterceptors is a var, so a create block can assign it; that one
 * can only be set through the constructor or merge.
 */
data class ComponentInterceptors(
    var resourceRequestInterceptors:List<ResourceRequestInterceptor> = emptyList(),
    var navigationInterceptors: List<CustomInterceptor> = emptyList(),
    var loadStartedInterceptors: List<LoadStartedInterceptor> = emptyList(),
    var legacyLoadFinishedInterceptors: List<LoadFinishedInterceptor> = emptyList(),
    var loadFinishedInterceptors: List<ComponentLoadFinishedInterceptor> = emptyList(),
    var beforeLoadUrlInterceptors: List<BeforeLoadUrlInterceptor> = emptyList(),
    var errorInterceptor: List<ComponentErrorInterceptor> = emptyList(),
    var legacyErrorInterceptor: List<ErrorInterceptor> = emptyList(),
    var onBridgeJsConnectedInterceptors: List<OnBridgeJsConnectedInterceptor> = emptyList(),
    val legacyNavigationInterceptors: List<NavigationInterceptor> = emptyList(),
    var loginFailedInterceptor: ComponentLoginFailedInterceptor? = null
) {
    companion object Builder {
        /**
         * Being inline, the lambda runs in place with the new instance as receiver, so create {
         * errorInterceptor = listOf(handler) } leaves every other field at its empty default.
         */
        inline fun create(setup: ComponentInterceptors.() -> Unit): ComponentInterceptors {
            return ComponentInterceptors().apply {
                setup()
            }
        }
    }

    /**
     * Lists are concatenated with this instance's entries first, so a.merge(b).merge(c) keeps the
     * order a, b, c; the login-failed handler from the argument wins unless it is null.
     */
    fun merge(interceptors: ComponentInterceptors) = ComponentInterceptors(
        resourceRequestInterceptors = resourceRequestInterceptors + interceptors.resourceRequestInterceptors,
        navigationInterceptors = navigationInterceptors + interceptors.navigationInterceptors,
        loadStartedInterceptors = loadStartedInterceptors + interceptors.loadStartedInterceptors,
        loadFinishedInterceptors = loadFinishedInterceptors + interceptors.loadFinishedInterceptors,
        beforeLoadUrlInterceptors = beforeLoadUrlInterceptors + interceptors.beforeLoadUrlInterceptors,
        errorInterceptor = errorInterceptor + interceptors.errorInterceptor,
        onBridgeJsConnectedInterceptors = onBridgeJsConnectedInterceptors + interceptors.onBridgeJsConnectedInterceptors,
        legacyLoadFinishedInterceptors = legacyLoadFinishedInterceptors + interceptors.legacyLoadFinishedInterceptors,
        legacyErrorInterceptor = legacyErrorInterceptor + interceptors.legacyErrorInterceptor,
        legacyNavigationInterceptors = legacyNavigationInterceptors + interceptors.legacyNavigationInterceptors,
        loginFailedInterceptor = interceptors.loginFailedInterceptor ?: loginFailedInterceptor
    )
}
