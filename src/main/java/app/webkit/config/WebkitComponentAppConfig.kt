/*
 * Holds a web component's schema, URI validators, user agent provider, native actions and
 * interceptors. All are optional and mutable, so partial configs can be built and layered with
 * merge.
 */
package app.webkit.config

import app.webkit.action.ActionContext
import com.quanerex.android.mivitra.core.action.JsAction
import useragent.UserAgentProvider
import uri.UriAcceptor
import uri.UriFilter
import uri.UriMatcher
import webkit.interceptors.ComponentInterceptors

data class WebkitComponentAppConfig(
    var appSchema: String? = null,
    var internalDeeplinkValidator: UriFilter? = null,
    var deeplinkSafeValidator: UriAcceptor? = null,
    var userAgentProvider: UserAgentProvider? = null,
    var urlAuthorizedValidator: UriMatcher? = null,
    var nativeActions: List<JsAction<ActionContext>> = emptyList(),
    var interceptors: ComponentInterceptors = ComponentInterceptors()
) {
    /**
     * Builds a new config in which each non-null argument value replaces the receiver's, so a null
     * appSchema keeps the receiver's schema. Action lists are joined with the receiver's first,
     * without dropping null entries, and interceptors are combined by ComponentInterceptors.merge.
     */
    fun merge(appConfig: WebkitComponentAppConfig) =  WebkitComponentAppConfig(
        appSchema = appConfig.appSchema ?: this.appSchema,
        internalDeeplinkValidator = appConfig.internalDeeplinkValidator ?: this.internalDeeplinkValidator,
        deeplinkSafeValidator = appConfig.deeplinkSafeValidator ?: this.deeplinkSafeValidator,
        urlAuthorizedValidator = appConfig.urlAuthorizedValidator ?: this.urlAuthorizedValidator,
        userAgentProvider = appConfig.userAgentProvider ?: this.userAgentProvider,
        nativeActions = this.nativeActions + appConfig.nativeActions,
        interceptors = this.interceptors.merge(appConfig.interceptors)
    )
}
