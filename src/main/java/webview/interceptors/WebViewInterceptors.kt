package webview.interceptors

/**
 * Each list defaults to a new empty list per instance. Only resourceRequestInterceptors can be
 * reassigned after construction; the other lists are fixed.
 */
data class WebViewInterceptors(
    var resourceRequestInterceptors: List<ResourceRequestInterceptor> = mutableListOf(),

    val navigationInterceptors: List<NavigationInterceptor> = mutableListOf(),
    val loadStartedInterceptors: List<LoadStartedInterceptor> = mutableListOf(),
    val loadFinishedInterceptors: List<LoadFinishedInterceptor> = mutableListOf(),
    val beforeLoadUrlInterceptors: List<BeforeLoadUrlInterceptor> = mutableListOf(),
    val errorInterceptors: List<ErrorInterceptor> = mutableListOf(),
    val onBridgeJsConnectedInterceptors: List<OnBridgeJsConnectedInterceptor> = mutableListOf()
) {
    // Not part of equals, hashCode or toString
    var customInterceptors: List<CustomInterceptor> = mutableListOf()
}
