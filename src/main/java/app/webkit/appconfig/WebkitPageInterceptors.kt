/*
 * Holds the interceptor and listener sets configured for a web page and combines two such sets
 * into one. Seven lists form the primary constructor. Four more lists and three nullable single
 * values can be set only through a chain of secondary constructors. Each of those delegates to the
 * constructor with one fewer argument group, then assigns its own extra field. merge is the only
 * path here that fills every field: it calls the fourteen-argument constructor, appends the
 * argument's lists after the receiver's, and lets the argument's non-null single values replace
 * the receiver's.
 */
package app.webkit.appconfig

import com.quanerex.android.mivitra.core.config.webview.ConsoleMessageListener
import com.quanerex.android.mivitra.page.config.pageinterceptors.ErrorScreenInterceptor
import app.callbacks.CompletionListener
import app.callbacks.PageActionHandler
import webkit.interceptors.ComponentErrorInterceptor
import webkit.interceptors.ComponentLoadFinishedInterceptor
import webview.interceptors.BeforeLoadUrlInterceptor
import webview.interceptors.CustomInterceptor
import webview.interceptors.ErrorInterceptor
import webview.interceptors.LoadFinishedInterceptor
import webview.interceptors.LoadStartedInterceptor
import webview.interceptors.NavigationInterceptor
import webview.interceptors.OnBridgeJsConnectedInterceptor
import webview.interceptors.ResourceRequestInterceptor

/**
 * Only the primary constructor properties take part in equals, hashCode and toString;
 * the remaining ones are set through the secondary constructors.
 */
data class WebkitPageInterceptors(
    val resourceRequestInterceptors: List<ResourceRequestInterceptor> = emptyList(),
    val navigationInterceptors: List<NavigationInterceptor> = emptyList(),
    val loadStartedInterceptor: List<LoadStartedInterceptor> = emptyList(),
    val loadFinishedInterceptor: List<LoadFinishedInterceptor> = emptyList(),
    val beforeLoadUrlInterceptors: List<BeforeLoadUrlInterceptor> = emptyList(),
    val errorInterceptors: List<ErrorInterceptor> = emptyList(),
    val configBehaviourInterceptor: List<PageActionHandler> = emptyList(),
) {

    /**
     * These defaults stay in place unless a secondary constructor overwrites them. copy() goes
     * through the primary constructor, so a copied instance gets these defaults back rather than
     * the source's values.
     */
    var onBridgeJsConnectedInterceptors: List<OnBridgeJsConnectedInterceptor> = emptyList()
        /**
         * The private setter keeps assignment inside the class, and within the class only the
         * constructor bodies below assign it, so the value is fixed once construction ends.
         */
        private set
    var webViewNavigationInterceptor: List<CustomInterceptor> = emptyList()
        private set
    var componentLoadFinishedInterceptor: List<ComponentLoadFinishedInterceptor> = emptyList()
        private set
    var componentErrorInterceptor: List<ComponentErrorInterceptor> = emptyList()
        private set
    /**
     * Null means no listener was given; in merge a null here on the argument keeps the receiver's
     * value instead of clearing it.
     */
    var config: CompletionListener? = null
        private set
    /**
     * Same null rule as config: merge replaces this only when the argument holds a non-null value.
     */
    var errorScreenInterceptor: ErrorScreenInterceptor? = null
        private set
    /**
     * Same null rule as config and errorScreenInterceptor in merge.
     */
    var webViewConfig: ConsoleMessageListener? = null
        private set

    /**
     * Delegation to the primary constructor runs before the body, so the body's assignment happens
     * after the property initializer and replaces the empty default.
     */
    constructor(
        resourceRequestInterceptors: List<ResourceRequestInterceptor>,
        navigationInterceptors: List<NavigationInterceptor>,
        loadStartedInterceptor: List<LoadStartedInterceptor>,
        loadFinishedInterceptor: List<LoadFinishedInterceptor>,
        beforeLoadUrlInterceptors: List<BeforeLoadUrlInterceptor>,
        errorInterceptors: List<ErrorInterceptor>,
        configBehaviourInterceptor: List<PageActionHandler>,
        onBridgeJsConnectedInterceptors: List<OnBridgeJsConnectedInterceptor>,
    ) : this(
        resourceRequestInterceptors,
        navigationInterceptors,
        loadStartedInterceptor,
        loadFinishedInterceptor,
        beforeLoadUrlInterceptors,
        errorInterceptors,
        configBehaviourInterceptor,
    ) {
        // Only this field is set here; the seven primary lists were already stored by the
        // delegated call.
        this.onBridgeJsConnectedInterceptors = onBridgeJsConnectedInterceptors
    }

    /**
     * Each longer constructor repeats the previous parameter list and adds one parameter. Its body
     * sets only that new field and leaves the rest to the delegated chain.
     */
    constructor(
        resourceRequestInterceptors: List<ResourceRequestInterceptor>,
        navigationInterceptors: List<NavigationInterceptor>,
        loadStartedInterceptor: List<LoadStartedInterceptor>,
        loadFinishedInterceptor: List<LoadFinishedInterceptor>,
        beforeLoadUrlInterceptors: List<BeforeLoadUrlInterceptor>,
        errorInterceptors: List<ErrorInterceptor>,
        configBehaviourInterceptor: List<PageActionHandler>,
        onBridgeJsConnectedInterceptors: List<OnBridgeJsConnectedInterceptor>,
        config: CompletionListener?,
    ) : this(
        resourceRequestInterceptors,
        navigationInterceptors,
        loadStartedInterceptor,
        loadFinishedInterceptor,
        beforeLoadUrlInterceptors,
        errorInterceptors,
        configBehaviourInterceptor,
        onBridgeJsConnectedInterceptors,
    ) {
        // Runs after onBridgeJsConnectedInterceptors has been assigned by the eight-argument
        // constructor.
        this.config = config
    }

    constructor(
        resourceRequestInterceptors: List<ResourceRequestInterceptor>,
        navigationInterceptors: List<NavigationInterceptor>,
        loadStartedInterceptor: List<LoadStartedInterceptor>,
        loadFinishedInterceptor: List<LoadFinishedInterceptor>,
        beforeLoadUrlInterceptors: List<BeforeLoadUrlInterceptor>,
        errorInterceptors: List<ErrorInterceptor>,
        configBehaviourInterceptor: List<PageActionHandler>,
        onBridgeJsConnectedInterceptors: List<OnBridgeJsConnectedInterceptor>,
        config: CompletionListener?,
        errorScreenInterceptor: ErrorScreenInterceptor?,
    ) : this(
        resourceRequestInterceptors,
        navigationInterceptors,
        loadStartedInterceptor,
        loadFinishedInterceptor,
        beforeLoadUrlInterceptors,
        errorInterceptors,
        configBehaviourInterceptor,
        onBridgeJsConnectedInterceptors,
        config,
    ) {
        // A null argument leaves the field at its null default.
        this.errorScreenInterceptor = errorScreenInterceptor
    }

    constructor(
        resourceRequestInterceptors: List<ResourceRequestInterceptor>,
        navigationInterceptors: List<NavigationInterceptor>,
        loadStartedInterceptor: List<LoadStartedInterceptor>,
        loadFinishedInterceptor: List<LoadFinishedInterceptor>,
        beforeLoadUrlInterceptors: List<BeforeLoadUrlInterceptor>,
        errorInterceptors: List<ErrorInterceptor>,
        configBehaviourInterceptor: List<PageActionHandler>,
        onBridgeJsConnectedInterceptors: List<OnBridgeJsConnectedInterceptor>,
        config: CompletionListener?,
        errorScreenInterceptor: ErrorScreenInterceptor?,
        webViewConfig: ConsoleMessageListener?,
    ) : this(
        resourceRequestInterceptors,
        navigationInterceptors,
        loadStartedInterceptor,
        loadFinishedInterceptor,
        beforeLoadUrlInterceptors,
        errorInterceptors,
        configBehaviourInterceptor,
        onBridgeJsConnectedInterceptors,
        config,
        errorScreenInterceptor,
    ) {
        // Set after the chain has assigned config and errorScreenInterceptor.
        this.webViewConfig = webViewConfig
    }

    /**
     * The three trailing list parameters follow webViewConfig, which is not the order in which the
     * properties are declared. Callers passing arguments by position must follow this order, and
     * merge does.
     */
    constructor(
        resourceRequestInterceptors: List<ResourceRequestInterceptor>,
        navigationInterceptors: List<NavigationInterceptor>,
        loadStartedInterceptor: List<LoadStartedInterceptor>,
        loadFinishedInterceptor: List<LoadFinishedInterceptor>,
        beforeLoadUrlInterceptors: List<BeforeLoadUrlInterceptor>,
        errorInterceptors: List<ErrorInterceptor>,
        configBehaviourInterceptor: List<PageActionHandler>,
        onBridgeJsConnectedInterceptors: List<OnBridgeJsConnectedInterceptor>,
        config: CompletionListener?,
        errorScreenInterceptor: ErrorScreenInterceptor?,
        webViewConfig: ConsoleMessageListener?,
        webViewNavigationInterceptor: List<CustomInterceptor>,
        componentLoadFinishedInterceptor: List<ComponentLoadFinishedInterceptor>,
        componentErrorInterceptor: List<ComponentErrorInterceptor>,
    ) : this(
        resourceRequestInterceptors,
        navigationInterceptors,
        loadStartedInterceptor,
        loadFinishedInterceptor,
        beforeLoadUrlInterceptors,
        errorInterceptors,
        configBehaviourInterceptor,
        onBridgeJsConnectedInterceptors,
        config,
        errorScreenInterceptor,
        webViewConfig,
    ) {
        // These three lists are assigned last, after the eleven-argument chain has already set
        // onBridgeJsConnectedInterceptors, config, errorScreenInterceptor and webViewConfig.
        this.webViewNavigationInterceptor = webViewNavigationInterceptor
        this.componentLoadFinishedInterceptor = componentLoadFinishedInterceptor
        this.componentErrorInterceptor = componentErrorInterceptor
    }

    /**
     * @param interceptors an [WebkitPageInterceptors]
     * @return a new [WebkitPageInterceptors] containing passed previous interceptors and new ones.
     */
    fun merge(interceptors: WebkitPageInterceptors): WebkitPageInterceptors {
        // Lists are concatenated with the receiver's entries first, and duplicates are kept: a
        // receiver loadStartedInterceptor of [a] merged with an argument of [b, a] yields [a, b,
        // a]. For config, errorScreenInterceptor and webViewConfig, the argument's value is taken
        // unless it is null. So a receiver config c with an argument config of null gives c, while
        // an argument config of d gives d. Neither input changes; the result is a new instance.
        return WebkitPageInterceptors(
            resourceRequestInterceptors + interceptors.resourceRequestInterceptors.filterNotNull(),
            navigationInterceptors + interceptors.navigationInterceptors.filterNotNull(),
            loadStartedInterceptor + interceptors.loadStartedInterceptor.filterNotNull(),
            loadFinishedInterceptor + interceptors.loadFinishedInterceptor.filterNotNull(),
            beforeLoadUrlInterceptors + interceptors.beforeLoadUrlInterceptors.filterNotNull(),
            errorInterceptors + interceptors.errorInterceptors.filterNotNull(),
            configBehaviourInterceptor + interceptors.configBehaviourInterceptor.filterNotNull(),
            onBridgeJsConnectedInterceptors + interceptors.onBridgeJsConnectedInterceptors.filterNotNull(),
            interceptors.config ?: config,
            interceptors.errorScreenInterceptor ?: errorScreenInterceptor,
            interceptors.webViewConfig ?: webViewConfig,
            webViewNavigationInterceptor + interceptors.webViewNavigationInterceptor.filterNotNull(),
            componentLoadFinishedInterceptor + interceptors.componentLoadFinishedInterceptor.filterNotNull(),
            componentErrorInterceptor + interceptors.componentErrorInterceptor.filterNotNull(),
        )
    }
}
