/*
 * Android view that wraps a WebKitView with a centered progress indicator and gets its
 * collaborators from a DependencyContainer. Construction runs in a fixed order: prepareConfig
 * builds and injects the component config, the web view and the indicator are added as children,
 * the container is then given the context, the views, the activity, the coroutine scope and the
 * intent launcher, and only after that are the logger and configurator resolved. loadUrl validates
 * a URL, sends a bridge event and loads the page, and it remembers the URL for reload and
 * getCurrentUri. Validation failures go to the ErrorDispatcher instead. setup lets callers extend
 * the config later, and destroy cancels the coroutines and tears down the web view.
 */
package com.quanerex.android.mivitra.component

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.quanerex.android.andesui.progress.AndesProgressIndicatorIndeterminate
import com.quanerex.android.andesui.progress.size.AndesProgressSize
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.config.WebkitComponentConfigBuilder
import com.quanerex.android.mivitra.component.config.WebkitComponentConfigStore
import com.quanerex.android.mivitra.component.config.WebkitComponentLogging
import com.quanerex.android.mivitra.component.di.componentInterceptorModule
import com.quanerex.android.mivitra.component.di.componentModule
import com.quanerex.android.mivitra.component.di.componentNativeActionModule
import com.quanerex.android.mivitra.component.errors.ErrorDispatcher
import com.quanerex.android.mivitra.component.errors.WebkitError
import com.quanerex.android.mivitra.component.interceptors.loadfinished.ErrorRefreshInterceptor
import com.quanerex.android.mivitra.component.interceptors.loadfinished.LoadFinishedLoggerInterceptor
import com.quanerex.android.mivitra.component.navigation.validator.WebkitUrlValidatorError
import com.quanerex.android.mivitra.component.startup.ComponentConfigurator
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext
import com.quanerex.android.mivitra.core.js.message.webappinfo.WebApplicationInfo
import com.quanerex.android.mivitra.pagenativeactions.utils.registerforactivity.ActivityResultProviderImpl
import com.quanerex.android.mivitra.pagenativeactions.utils.registerforactivity.IntentLauncher
import app.common.di.DependencyContainer
import webkit.errors.WebkitErrorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import app.webkit.action.ActionContext
import app.webkit.bridge.BridgeCommandSender
import url.validation.UrlValidationResult
import url.validation.UrlValidator
import app.color.hide
import app.color.show

/**
 * Webkit component view hosting a [WebKitView], with native actions support.
 */
@SuppressLint("ViewConstructor")
public class WebkitComponentView(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    /**
     * Built from the three component modules; the configure calls in prepareConfig and init add
     * instances to it, and every getService call resolves from it.
     */
    private val di = DependencyContainer(
        componentModule,
        componentInterceptorModule,
        componentNativeActionModule
    )

    /**
     * The last URL that passed validation and was loaded. It stays null until the first successful
     * loadUrl and is read by reload and getCurrentUri.
     */
    private var currentUrl: String? = null
    /**
     * Assigned in prepareConfig, which init calls first; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var config: WebkitComponentConfig
    private val webKitView = WebKitView(context)
    private val progressIndicator: AndesProgressIndicatorIndeterminate = AndesProgressIndicatorIndeterminate(context)
    /**
     * These services are resolved lazily on first access, so the container is queried for them
     * only once init has registered its instances.
     */
    private val componentConfigurator: ComponentConfigurator by lazy {
        di.getService(ComponentConfigurator::class.java)
    }
    private val componentDrasaVelTracker: BridgeCommandSender by lazy {
        di.getService(BridgeCommandSender::class.java)
    }
    private val loggerConfig: WebkitComponentLogging by lazy {
        di.getService(WebkitComponentLogging::class.java)
    }
    private val errorDispatcher: ErrorDispatcher by lazy {
        di.getService(ErrorDispatcher::class.java)
    }
    /**
     * Construction fails with ClassCastException unless the context is a FragmentActivity, because
     * activityResultProvider on the next line reads this property at once.
     */
    private val activity: FragmentActivity by lazy { context as FragmentActivity }
    /**
     * Registered for results only while the view is attached to a window; see onAttachedToWindow
     * and onDetachedFromWindow.
     */
    private var activityResultProvider = ActivityResultProviderImpl(activity)

    /**
     * Requests from the last runNativeActions call. Each later load reports their action values in
     * the bridge event.
     */
    private var nativeActions: List<NativeActionRequest> = emptyList()

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings. Cancelling
     * this job in destroy cancels every coroutine launched in the main-dispatcher scope below.
     */
    private val job = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    init {
        // prepareConfig must run first because it assigns config, which configureLogger reads. Its
        // interceptors are resolved before the configure block below registers the context, the
        // views and the activity services.
        prepareConfig()
        setupWebView()
        setupProgressIndicator()
        di.configure {
            init(context)
            injectInstance(webKitView)
            injectInstance(this@WebkitComponentView)
            registerService(FragmentActivity::class.java, activity)
            registerService(CoroutineScope::class.java, coroutineScope)
            registerService(IntentLauncher::class.java, activityResultProvider)
        }
        // Runs last because it resolves lazy services from the fully configured container and
        // reads config.debugErrorScreenEnabled.
        configureLogger()
    }

    /**
     * Prepares config with specific interceptors
     */
    private fun prepareConfig() {
        val appConfig = WebkitComponentConfigStore.config
        val componentLogErrorInterceptor: WebkitErrorLogger = di.getService(WebkitErrorLogger::class.java)
        val logLoadFinishedInterceptor: LoadFinishedLoggerInterceptor =
            di.getService(LoadFinishedLoggerInterceptor::class.java)
        // Layers an error interceptor and two load-finished interceptors onto the app-wide config.
        // ErrorRefreshInterceptor receives this view and the lambda's config argument.
        config = WebkitComponentConfig.create(appConfig) { componentConfig ->
            errorInterceptor = listOf(componentLogErrorInterceptor)

            loadFinishedInterceptors = listOf(
                logLoadFinishedInterceptor,
                ErrorRefreshInterceptor(this@WebkitComponentView, componentConfig)
            )
        }

        // Puts both the app-wide config and the derived component config into the container so
        // that its services can resolve either one.
        di.configure {
            injectInstance(appConfig)
            injectInstance(config)
        }
    }

    /**
     * Adds the [WebKitView] to this layout, filling it.
     */
    private fun setupWebView() {
        webKitView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(webKitView)
    }

    /**
     * The indicator starts hidden, centered and extra-large. stopLoading shows it and startLoading
     * hides it again.
     */
    private fun setupProgressIndicator() {
        progressIndicator.layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        progressIndicator.size = AndesProgressSize.XXLARGE
        progressIndicator.hide()
        addView(progressIndicator)
    }

    private fun configureLogger() {
        // The config's debug error screen flag sets the initial logging state; a non-null flag
        // passed through setup overrides it later.
        loggerConfig.setLoggingEnabled(config.debugErrorScreenEnabled)
        componentConfigurator.configure()
    }

    /**
     * Dispatches the error of a failed url validation.
     *
     * @param errorCode
     */
    private fun dispatchUrlError(
        url: String,
        errorCode: WebkitUrlValidatorError
    ) {
        // Empty and invalid URLs get their own error types. Any other validation error becomes a
        // description error whose text is the error result's detail, or DEFAULT_ERROR_MESSAGE when
        // the detail is null.
        when (errorCode) {
            WebkitUrlValidatorError.EMPTY_URL_ERROR -> {
                errorDispatcher.dispatchEmptyUrlError(WebkitError.EmptyUrlError(url))
            }

            WebkitUrlValidatorError.INVALID_URL_ERROR -> {
                errorDispatcher.dispatchUnsupportedUrlError(WebkitError.UnsupportedUrlError(url))
            }

            else -> {
                val errorMessage = errorCode.result().detail ?: DEFAULT_ERROR_MESSAGE
                errorDispatcher.dispatchDescriptionError(WebkitError.DescriptionError(url, errorMessage))
            }
        }
    }

    /**
     * Changes WebkitView height.
     *
     * @param wrapContent true = wrap_content, false = match_parent
     */
    private fun setWebkitViewHeight(wrapContent: Boolean) {
        // Because of the safe call, nothing changes if the web view has no layout params;
        // setupWebView assigns them during construction.
        if (wrapContent) {
            webKitView.layoutParams?.height = LayoutParams.WRAP_CONTENT
        } else {
            webKitView.layoutParams?.height = LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Passes the fit-to-content height flag to the [WebKitView].
     *
     * @param fitToContent whether the height fits the content.
     */
    private fun setWebViewHeight(fitToContent: Boolean) {
        webKitView.setBooleanOption(fitToContent)
    }

    /**
     * Cancels the component's coroutines and destroys its [WebKitView].
     */
    public fun destroy() {
        // Cancelling the supervisor job cancels every coroutine launched in coroutineScope before
        // the web view is destroyed.
        job.cancel()
        webKitView.destroy()
    }

    /**
     * Stores the requests so that later loadUrl calls report their actions, then runs them as
     * startup actions on the web view and returns that Job.
     */
    public fun runNativeActions(nativeActionRequest: List<NativeActionRequest>): Job {
        nativeActions = nativeActionRequest
        return webKitView.executeStartupActions(nativeActionRequest)
    }

    /**
     * Shows WebkitView, hides the progress indicator and stops its animation
     */
    public fun startLoading() {
        webKitView.show()
        progressIndicator.hide()
        progressIndicator.stop()
    }

    /**
     * Loads a url into WebkitView
     *
     * @param url url to be loaded
     */
    public fun loadUrl(url: String) {
        // A new validator is created on every call. On ValidationError the error is dispatched and
        // the method returns before currentUrl is touched, so a rejected URL never replaces the
        // last loaded one.
        UrlValidator().validate(url).let { validationResult ->
            when (validationResult) {
                is UrlValidationResult.ValidationError -> {
                    validationResult.error.let { dispatchUrlError(url, it) }
                    return
                }

                else -> {
                    config.properties
                    // The event carries the URL, the host activity's simple class name, no
                    // container id, and the action of each stored native action request in order.
                    // It is sent before the page load starts.
                    componentDrasaVelTracker.sendEvent(
                        url = url,
                        parent = activity.javaClass.simpleName,
                        parentContainerId = null,
                        queryParams = nativeActions.map {
                            it.action
                        }.toList()
                    )
                    webKitView.load(url)
                    // Recorded only after load is called, so a later reload repeats this URL.
                    currentUrl = url
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows window attachment and is undone on detach, so a view that is
        // attached and detached repeatedly registers and unregisters each time.
        activityResultProvider.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activityResultProvider.unregister()
    }

    /**
     * Get loaded page's URL
     *
     * @return parsed url
     */
    public fun getCurrentUri(): Uri {
        // Returns Uri.EMPTY until a URL has been loaded; after that it returns the parsed form of
        // the last loaded URL.
        val loadedUri = currentUrl?.let { Uri.parse(it) } ?: Uri.EMPTY
        return loadedUri.also {
            config.properties
        }
    }

    /**
     * Hides WebkitView, starts progress indicator animation and shows the indicator
     */
    public fun stopLoading() {
        webKitView.hide()
        progressIndicator.start()
        progressIndicator.show()
    }

    /**
     * Sets Webkit background color
     *
     * @param color desired color
     */
    override fun setBackgroundColor(color: Int) {
        // Applies the color to both this layout and the web view, so the page's background and the
        // area around it match.
        super.setBackgroundColor(color)

        webKitView.setBackgroundColor(color)
    }

    /**
     * Setups a [WebkitComponentConfigBuilder] to extend component's default configuration.
     *
     * @param extend lambda to set up desired behaviours and features
     */
    public fun setup(extend: WebkitComponentConfigBuilder.() -> Unit) {
        // The cast throws ClassCastException if the container's WebViewActionContext is not an
        // ActionContext.
        val actionContext = di.getService(WebViewActionContext::class.java)
        // The caller's lambda runs first, and applyConfig is then called with the current config,
        // the web view and the action context.
        WebkitComponentConfigBuilder().apply {
            extend(this)
            applyConfig(
                config,
                webKitView,
                actionContext as ActionContext
            )

            // A null flag leaves the logging state set at construction unchanged.
            debugErrorScreenEnabled?.also {
                loggerConfig.setLoggingEnabled(it)
            }

            // Both helpers read config.fitToContentHeight after applyConfig. When it is true, the
            // web view becomes wrap_content and setBooleanOption receives true; when it is false,
            // the view becomes match_parent.
            setWebkitViewHeight(config.fitToContentHeight)
            setWebViewHeight(config.fitToContentHeight)
        }
    }

    /**
     * Get current loaded page's title
     *
     * @return page title, default null
     */
    public fun getTitle(): String? = webKitView.getTitle()

    /**
     * Sends a web message to javascript interface.
     *
     * @param method message method name.
     * @param data any object to be sent to JS.
     */
    public fun sendWebMessage(
        method: String,
        data: Any?
    ) {
        webKitView.postMessageToJs(method, data)
    }

    /**
     * Loads the last loaded url again, if there is one.
     */
    public fun reload() {
        // Returns without doing anything when no URL has loaded yet. Otherwise it repeats the
        // whole validation, bridge event and load path.
        val url = currentUrl ?: return
        loadUrl(url)
    }

    public fun getWebAppInfo(): WebApplicationInfo = webKitView.webApplicationInfo

    private companion object {
        /**
         * Fallback text for validation errors whose result has no detail.
         */
        const val DEFAULT_ERROR_MESSAGE = "The url that was attempted to load is not authorized."
    }
}
