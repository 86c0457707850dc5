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
    var isInternalDeeplinkValidator: UriFilter? = null,
    var isDeeplinkSafeValidator: UriAcceptor? = null,
    var userAgentProvider: UserAgentProvider? = null,
    var isUrlAuthorizedValidator: UriMatcher? = null,
    var nativeActions: List<JsAction<ActionContext>> = emptyList(),
    var interceptors: ComponentInterceptors = ComponentInterceptors()
) {
    /**
     * Returns a new config. Each single value comes from the argument when it is non-null,
     * otherwise this one's is kept. Native actions are concatenated with this config's first, so
     * duplicates remain. Interceptors combine through ComponentInterceptors.merge.
     */
    fun merge(appConfig: WebkitComponentAppConfig) =  WebkitComponentAppConfig(
        appSchema = appConfig.appSchema ?: this.appSchema,
        isInternalDeeplinkValidator = appConfig.isInternalDeeplinkValidator ?: this.isInternalDeeplinkValidator,
        isDeeplinkSafeValidator = appConfig.isDeeplinkSafeValidator ?: this.isDeeplinkSafeValidator,
        isUrlAuthorizedValidator = appConfig.isUrlAuthorizedValidator ?: this.isUrlAuthorizedValidator,
        userAgentProvider = appConfig.userAgentProvider ?: this.userAgentProvider,
        nativeActions = this.nativeActions + appConfig.nativeActions,
        interceptors = this.interceptors.merge(appConfig.interceptors)
    )
}
