/*
 * Groups mutable lists of WebView interceptors by event kind, so callers can register handlers
 * after construction by adding to the matching list.
 */
package webview.interceptors

/**
 * copy() is shallow, so a copy shares these list instances, while customInterceptors starts out
 * empty in the copy because it is declared in the body.
 */
data class WebViewInterceptors(
    var resourceRequestInterceptors: MutableList<ResourceRequestInterceptor> = mutableListOf(),

    val navigationInterceptors: MutableList<NavigationInterceptor> = mutableListOf(),
    val loadStartedInterceptors: MutableList<LoadStartedInterceptor> = mutableListOf(),
    val loadFinishedInterceptors: MutableList<LoadFinishedInterceptor> = mutableListOf(),
    val beforeLoadUrlInterceptors: MutableList<BeforeLoadUrlInterceptor> = mutableListOf(),
    val errorInterceptors: MutableList<ErrorInterceptor> = mutableListOf(),
    val onBridgeJsConnectedInterceptors: MutableList<OnBridgeJsConnectedInterceptor> = mutableListOf()
) {
    // Not part of equals, hashCode or toString
    var customInterceptors: MutableList<CustomInterceptor> = mutableListOf()
}
