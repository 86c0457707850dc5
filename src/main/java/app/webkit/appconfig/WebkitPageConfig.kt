/*
 * Holds a page's JS native actions, interceptors and theme provider, which merge layers over
 * another page config the same way WebkitAppConfig layers its fields.
 */
package app.webkit.appconfig

import app.webkit.factory.ActionCallback
import com.quanerex.android.mivitra.core.action.JsAction
import zendara.ZendaRaComponent

data class WebkitPageConfig(
    var nativeActions: List<JsAction<ZendaRaComponent>> = emptyList(),
    var interceptors: WebkitPageInterceptors = WebkitPageInterceptors()
) {
    // Declared outside the primary constructor, so equals, hashCode and toString leave it out
    var pageThemeProvider: ActionCallback? = null

    /**
     * merge uses this constructor. copy() skips it, so a copied config has a null
     * pageThemeProvider.
     */
    constructor(
        nativeActions: List<JsAction<ZendaRaComponent>>,
        interceptors: WebkitPageInterceptors,
        pageThemeProvider: ActionCallback?
    ) : this(nativeActions, interceptors) {
        this.pageThemeProvider = pageThemeProvider
    }

    /**
     * The receiver's actions come first, then the argument's non-null ones. The argument's theme
     * provider wins whenever it is set.
     */
    fun merge(config: WebkitPageConfig) = WebkitPageConfig(
        nativeActions = this.nativeActions + config.nativeActions.filterNotNull(),
        interceptors = this.interceptors.merge(config.interceptors),
        pageThemeProvider = config.pageThemeProvider ?: this.pageThemeProvider
    )
}
