/*
 * Collects what a web page host needs: deeplink and URL validators, a user agent, JS native
 * actions, page interceptors, a default navigation strategy and a theme. Every field is mutable
 * and optional, so partial configs can be built and then layered with merge, where the argument's
 * values take priority over the receiver's. isComplete, in the same package, tells whether the
 * required parts are set.
 */
package app.webkit.appconfig

import androidx.fragment.app.FragmentActivity
import app.webkit.factory.ActionCallback
import app.webkit.factory.ZendaRaActions
import com.quanerex.android.mivitra.core.action.JsAction
import uri.UriAcceptor
import uri.UriFilter
import uri.UriMatcher
import useragent.UserAgentProvider
import zendara.ZendaRaComponent

data class WebkitAppConfig(
    var appSchema: String? = null,
    var internalDeeplinkValidator: UriFilter? = null,
    var deeplinkSafeValidator: UriAcceptor? = null,
    var userAgentProvider: UserAgentProvider? = null,
    var urlAuthorizedValidator: UriMatcher? = null,
    var nativeActions: List<JsAction<ZendaRaComponent>> = emptyList(),
    var interceptors: WebkitPageInterceptors = WebkitPageInterceptors(),
    var defaultNavigationStrategy: ((FragmentActivity) -> ZendaRaActions)? = null,
    var appTheme: String? = null
) {
    // Declared outside the primary constructor, so equals, hashCode and toString leave it out
    var themeProvider: ActionCallback? = null

    /**
     * Lets callers set themeProvider at construction, and merge resolves to this constructor
     * because it passes themeProvider by name. copy() only uses the primary constructor, so a
     * copied config has a null themeProvider.
     */
    constructor(
        appSchema: String?,
        internalDeeplinkValidator: UriFilter?,
        deeplinkSafeValidator: UriAcceptor?,
        userAgentProvider: UserAgentProvider?,
        urlAuthorizedValidator: UriMatcher?,
        nativeActions: List<JsAction<ZendaRaComponent>>,
        interceptors: WebkitPageInterceptors,
        defaultNavigationStrategy: ((FragmentActivity) -> ZendaRaActions)?,
        themeProvider: ActionCallback?,
        appTheme: String?
    ) : this(
        appSchema,
        internalDeeplinkValidator,
        deeplinkSafeValidator,
        userAgentProvider,
        urlAuthorizedValidator,
        nativeActions,
        interceptors,
        defaultNavigationStrategy,
        appTheme
    ) {
        this.themeProvider = themeProvider
    }

    /**
     * Returns a new config in which each nullable field takes the argument's value when it is
     * non-null and keeps the receiver's otherwise. For example, receiver appTheme "dark" merged
     * with a null appTheme stays "dark". Action lists are joined with the receiver's first, and
     * filterNotNull drops null entries that Java callers could place in a list typed as non-null.
     */
    fun merge(config: WebkitAppConfig) = WebkitAppConfig(
        appSchema = config.appSchema ?: this.appSchema,
        internalDeeplinkValidator = config.internalDeeplinkValidator ?: this.internalDeeplinkValidator,
        deeplinkSafeValidator = config.deeplinkSafeValidator ?: this.deeplinkSafeValidator,
        urlAuthorizedValidator = config.urlAuthorizedValidator ?: this.urlAuthorizedValidator,
        userAgentProvider = config.userAgentProvider ?: this.userAgentProvider,
        nativeActions = this.nativeActions + config.nativeActions.filterNotNull(),
        interceptors = this.interceptors.merge(config.interceptors),
        defaultNavigationStrategy = config.defaultNavigationStrategy ?: this.defaultNavigationStrategy,
        themeProvider = config.themeProvider ?: this.themeProvider,
        appTheme = config.appTheme ?: this.appTheme
    )
}
