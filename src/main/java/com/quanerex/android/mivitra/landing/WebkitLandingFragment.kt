/*
 * Hosts a WebViewComponent that loads the URL from the "url" query parameter of a deeplink passed
 * as the "args_uri" argument. Other parameters of that deeplink set up the toolbar, loading
 * spinner, attachment mode and authentication. Web view callbacks, JS bridge commands, login
 * results, animation and pull-to-refresh go to the host activity when it implements the matching
 * interface, and to this fragment otherwise. Each load goes through loadUrlOrStartLogin, which
 * either pushes native login or calls onPrevious to attach a token and load. Page start, finish
 * and error callbacks then switch between spinner, error view and web view, with hasError carried
 * from showError to onPageFinished. Intercepted navigations are routed back into the web view, to
 * app activities, to the navigation manager or to a custom tab, depending on a feature flag and on
 * how the link is classified.
 */
package com.quanerex.android.mivitra.landing

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.webkit.toolbar.AuthenticationConfig
import tabs.CustomTabsLauncher
import tabs.CustomTabsServiceConnector
import app.webkit.toolbar.ToolbarElevation
import app.bridge.CommandFactory
import app.bridge.handlers.BridgeCommandHandler
import app.bridge.handlers.GuardedHandler
import app.webkit.landing.InterpreterRegistry
import app.events.EventBridge
import app.intent.PackageIntent
import app.featureflags2.WebViewFeatureChecker
import app.network8.ErrorInfo
import app.network8.LinkHandlerRegistry
import app.network8.PageSubscriptionManager
import app.network8.WebLink
import app.network8.WebResponseWrapper
import app.tracking.experiments.DrasavelWebBridge
import app.animation2.AnimatedView
import app.animation2.AnimationTask
import app.animation2.FadeInAnimation
import app.webview2.ResultCallback
import app.webview2.WebViewEvents
import app.webview2.WebViewHost
import app.webview.packages.OwnAppPackageChecker
import app.webview.packages.PackageManagerResolver
import common.contract.StepListener
import deeplinks.InternalDeeplinkResolver
import deeplinks.ShieldParamApplier
import webview.analytics.WebViewTracker
import webview.navigator.WebNavigator
import webkit.errortracking.WebViewErrorReporter
import behaviours.BehaviourRegistry
import landing.ListenerProvider
import landing.PullToRefreshController
import landing.WebkitLandingListener
import permissions.PermissionsCallback
import listeners.BackNavigationListener
import listeners.CloseNavigationListener
import com.quanerex.android.action.bar.ActionBarComponent
import com.quanerex.android.analytics.WebViewTrackBridge
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.commons.core.AbstractFragment
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.drasavel.storage.DrasavelStorageManager
import com.quanerex.android.mivitra.di.WebKitInjector
import com.quanerex.android.mivitra.landing.behaviours.WebkitVisibilityBehaviour
import com.quanerex.android.mivitra.landing.helper.LandingCustomTabs
import com.quanerex.android.mivitra.landing.injectors.tracking.LoadingTimeTracker
import com.quanerex.android.mivitra.landing.injectors.tracing.LandingTracerFactory
import com.quanerex.android.mivitra.landing.injectors.tracing.Tracer
import com.quanerex.android.mivitra.security.LoadingUrlHandler
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent
import com.quanerex.android.navigation_manager.core.behaviour.FragmentNavigationManagerBehaviour
import com.quanerex.android.ui.widgets.ErrorView
import com.quanerex.android.ui.widgets.MeliSpinner
import com.quanerex.android.uicomponents.toolbar.MeliToolbar
import com.quanerex.android.uicomponents.toolbar.ToolbarConfiguration
import java.net.MalformedURLException
import java.net.URL

/**
 * Webkit Landing. [WebViewComponent] wrapper.
 */
open class WebkitLandingFragment :
    AbstractFragment(),
    WebViewEvents,
    WebViewHost,
    StepListener,
    AnimatedView,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created lazily on first use. It holds the title, back style, close action, bar color,
     * attachment flag, device id and url, and the init methods prefer these values over the
     * deeplink parameters.
     */
    private val state: WebkitLandingStateSaver by lazy {
        WebkitLandingStateSaver(this)
    }

    /**
     * Starts as the "args_uri" argument and is replaced in onCreate by the resolver's result.
     * Every query parameter read in this class comes from the replaced value, and null makes those
     * reads fall back to their defaults.
     */
    private var deeplinkUri: Uri? = null

    private val featureChecker: WebViewFeatureChecker = WebKitInjector.featureChecker

    /**
     * Set by loadUrlOrStartLogin, on restore from state.url, or by onPrevious's validation step.
     * When it is empty or null, onPrevious shows the generic error and reports an empty-url
     * exception.
     */
    private var currentUrl: String? = null
    /**
     * Set only by showError. onPageFinished shows the error view and clears the flag, so one error
     * affects exactly one page-finish callback.
     */
    private var hasError = false
    private var authenticationConfig: AuthenticationConfig? = null
    private val backStyleHandler: WebkitLandingListener =
        ListenerProvider.getListener()

    /**
     * Built on first use and needs an attached fragment, because choosing the tracer reads the
     * performance feature flag through requireContext.
     */
    private val metricsHelper: Tracer by lazy {
        LandingTracerFactory()
            .create(featureChecker.isWebViewPerformanceEnabled(requireContext()))
    }

    /**
     * Created on restore, or on the first load that reaches the web view in onPrevious, and never
     * replaced afterwards. getDataProvider returns it, and onSaveInstanceState writes its
     * subscriptions.
     */
    private var stateSaver: PageSubscriptionManager? = null
    /**
     * Subscribed to login-finish events in onViewCreated. registerCallback gives it the web
     * callback to answer once login completes.
     */
    private var landingCallback: LoginResultHandler? = null

    private var swipeRefreshHelper: PullToRefreshController? = null

    private var errorView: ErrorView? = null
    private var spinner: MeliSpinner? = null
    private var toolbar: MeliToolbar? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var webViewComponent: WebViewComponent? = null

    private var animationRunner: AnimationTask? = null
    private var navigationManager: WebNavigator? = null
    private var customTabs: LandingCustomTabs? = null
    /**
     * Created together with the fragment. onDestroyView reports CANCELLED and then sets it to
     * null, so every later metrics?. call does nothing.
     */
    private var metrics: LoadingTimeTracker? = LoadingTimeTracker()
    private val errorReporter: WebViewErrorReporter =
        WebKitInjector.errorTracking

    /**
     * Stored by executeAction and dereferenced with !! in onRequestPermissionsResult. A result for
     * request code 11 therefore needs a prior executeAction on this same instance.
     */
    private var permissionsCallback: PermissionsCallback? = null

    /**
     * These five delegates are assigned in onCreate, each to the host activity when it implements
     * the interface and to this fragment otherwise. They must be set before onViewCreated passes
     * them to the web view, the login handler, the animation and the refresh helper.
     */
    private lateinit var webViewDelegate: WebViewEvents
    private lateinit var landingStrategyLinker: WebViewHost
    private lateinit var loginFinishListener: StepListener
    private lateinit var webViewAnimationDelegate: AnimatedView
    private lateinit var onRefreshListener: SwipeRefreshLayout.OnRefreshListener
    /**
     * Created in onCreate and applied there to the behaviour collection with the resolved
     * deeplink.
     */
    private lateinit var collaboratorLauncher: ShieldParamApplier
    /**
     * Assigned at the end of onCreate and used by isIntentValid, so handleUrl must not run before
     * onCreate completes.
     */
    private lateinit var intentValidator: OwnAppPackageChecker

    private var deeplinkResolver: InternalDeeplinkResolver? = null
    private var loadingUrlHandler: LoadingUrlHandler? = null

    /**
     * Inflates the standalone error layout without attaching it to the container, and fills its
     * ErrorView with the generic title, subtitle and image. onCreateView uses it only when the
     * normal layout fails to inflate.
     */
    private fun createErrorView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        val errView = inflater.inflate(
            R.layout.webkit_landing_error_fragment,
            container,
            false
        )
        errView.findViewById<ErrorView>(R.id.landing_error_view)?.run {
            setTitle(R.string.webkit_landing_generic_error_title)
            setSubtitle(R.string.webkit_landing_generic_error_subtitle)
            setImage(
                R.drawable.webkit_landing_generic_error,
                requireContext().getString(R.string.webkit_landing_generic_error_title)
            )
        }
        return errView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each safe cast falls back to this fragment, so a host activity takes over only the
        // interfaces it actually implements.
        webViewDelegate = requireActivity() as? WebViewEvents ?: this
        landingStrategyLinker = requireActivity() as? WebViewHost ?: this
        loginFinishListener = requireActivity() as? StepListener ?: this
        webViewAnimationDelegate = requireActivity() as? AnimatedView ?: this
        onRefreshListener =
            requireActivity() as? SwipeRefreshLayout.OnRefreshListener ?: this
        // The raw argument is read first and then passed through InternalDeeplinkResolver. The
        // resolved URI overwrites it before anything else reads a query parameter.
        deeplinkUri = arguments?.getParcelable<Uri>("args_uri")
        collaboratorLauncher = ShieldParamApplier()
        deeplinkResolver = InternalDeeplinkResolver(
            requireContext(),
            deeplinkUri,
            featureChecker
        )
        deeplinkUri = deeplinkResolver?.getResolvedUri()
        // initCollaborators, sendDeeplinkEvent and applyShield all read deeplinkUri, so they run
        // only after resolution.
        initCollaborators()
        sendDeeplinkEvent()
        collaboratorLauncher.applyShield(
            getBehaviourCollection(),
            deeplinkUri
        )
        // intentValidator and loadingUrlHandler share one package-manager checker. Both must exist
        // before the web view can route a link.
        val packageResolver = PackageManagerResolver(requireContext().packageManager)
        intentValidator = OwnAppPackageChecker(packageResolver)
        loadingUrlHandler = LoadingUrlHandler(intentValidator)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Any RuntimeException thrown while inflating the web view layout is reported with the
        // deeplink, and the error layout is returned instead. That layout has no landing_web_view,
        // so onViewCreated stops early.
        return try {
            inflater.inflate(R.layout.webkit_landing_fragment, container, false)
        } catch (t: RuntimeException) {
            errorReporter.reportLoadError(requireContext(), deeplinkUri, t)
            createErrorView(inflater, container)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        landingCallback?.let {
            EventBridge.subscribeLoginTopic(it)
        }
        // An unfinished load is recorded as CANCELLED before metrics is dropped, and the trace is
        // ended so it does not stay open after the view is gone.
        metrics?.reportLoading(LoadingTimeTracker.LoadingStatus.CANCELLED)
        metrics = null
        metricsHelper.endTrace()
        landingCallback = null
        permissionsCallback = null

        // customTabs is registered as a lifecycle observer only on a fresh load in onViewCreated.
        // Removing it here detaches it from the view lifecycle that is ending.
        customTabs?.let {
            viewLifecycleOwner.lifecycle.removeObserver(it)
        }

        // Stops a fade-in that may still be running against the destroyed web view.
        animationRunner?.cancel()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Code 11 is the request code used by executeAction. The permissions are re-checked with
        // checkSelfPermission instead of reading grantResults, so the result is onGranted only
        // when every requested permission is now granted.
        if (requestCode == 11) {
            if (filterUngrantedPermissions(*permissions).isEmpty()) {
                permissionsCallback!!.onGranted(requireContext())
            } else {
                permissionsCallback!!.onDenied(requireContext())
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Web view history, refresh mode and page subscriptions are written before super, so
        // onViewCreated can read them back from the same bundle.
        webViewComponent?.saveWebViewState(outState)
        swipeRefreshHelper?.saveState(outState)
        stateSaver?.saveSubscriptions(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The bundle is always published. It stays empty when the result carries no data URI, so
        // subscribers must handle missing "request_code", "result_code" and "data" keys.
        val bundle = Bundle()
        if (data != null && data.data != null) {
            bundle.putInt("request_code", requestCode)
            bundle.putInt("result_code", resultCode)
            bundle.putParcelable("data", data.data)
        }
        EventBridge.publish("activity_for_result_topic", bundle)
    }

    override fun onStart() {
        super.onStart()
        // Runs only once a URL is known. It reuses the instance built in onViewCreated, or builds
        // one after a restore, and a retry from the custom tab shows the generic error.
        if (!TextUtils.isEmpty(currentUrl)) {
            if (customTabs == null) {
                customTabs = LandingCustomTabs(
                    CustomTabsLauncher(),
                    CustomTabsServiceConnector(),
                    requireContext(),
                    currentUrl!!
                )
            }
            customTabs?.setListener { onLandingRetry() }
        }
    }

    /**
     * The order matters. Views and the refresh helper are bound before use, and the fade animation
     * and authentication config exist before loadUrlOrStartLogin. A fresh start loads the deeplink "url"; a
     * restore rebuilds the web view state without reloading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // errorView is bound before the early return, so the fallback error layout still gets its
        // view reference.
        errorView = view.findViewById(R.id.landing_error_view)
        webViewComponent = view.findViewById(R.id.landing_web_view)
        // With no web view in the layout, nothing else is bound and no URL is loaded.
        if (webViewComponent == null) return
        swipeRefreshLayout = view.findViewById(R.id.landing_swipe_refresh)
        spinner = view.findViewById(R.id.landing_spinner)
        toolbar = view.findViewById(R.id.landing_toolbar)
        // The delegate must be set before any load, so page callbacks reach either the activity or
        // this fragment.
        webViewComponent!!.setDelegate(webViewDelegate)
        swipeRefreshHelper =
            PullToRefreshController(
                swipeRefreshLayout!!
            )
        // The handler wraps loginFinishListener and is subscribed at once, so a login that
        // finishes during this view's life is delivered.
        landingCallback = LoginResultHandler(loginFinishListener).also {
            EventBridge.subscribeLoginFinish(it)
        }
        addJsCallbacks()
        // The toolbar setup below reads navigationManager through the back-action listeners and
        // uses saved state before deeplink defaults, so it runs after the web view and helper are
        // bound.
        navigationManager = getComponent(WebNavigator::class.java)
        initBackStyle()
        initBackAction()
        initDeviceIdMode()
        initTitle()
        initBarColor()
        // Restores a saved refresh mode, or derives it from the deeplink when savedInstanceState
        // is null.
        swipeRefreshHelper!!.restoreRefreshMode(
            savedInstanceState,
            deeplinkUri
        )
        initAttachment()
        updateLoadingState()
        applyToolbarElevation()
        // The animation and authenticationConfig must exist before loadUrlOrStartLogin. That
        // method dereferences authenticationConfig with !!, and onPageStarted may run the
        // animation.
        animationRunner = FadeInAnimation(webViewAnimationDelegate)
        initAuthentication()
        // A fresh start reads the "url" parameter. A missing or empty value shows the generic
        // error and reports it instead of loading.
        if (savedInstanceState == null) {
            currentUrl = getDeeplinkUrl()
            if (TextUtils.isEmpty(currentUrl)) {
                showError(false, currentUrl)
                trackEmptyUrl()
            } else {
                // Created before the first load so that onUrlOverride can open external links in a
                // custom tab. It observes the view lifecycle until onDestroyView removes it.
                customTabs = LandingCustomTabs(CustomTabsLauncher(), CustomTabsServiceConnector(), requireContext(), currentUrl!!)
                viewLifecycleOwner.lifecycle.addObserver(customTabs!!)
                loadUrlOrStartLogin(
                    currentUrl!!
                )
            }
        } else {
            // A restore takes the URL from state and rebuilds history from the bundle without
            // reloading the page. It then recreates the subscription manager and restores its
            // subscriptions.
            currentUrl = state.url
            webViewComponent!!.restoreWebViewState(savedInstanceState)
            stateSaver = PageSubscriptionManager(
                webViewComponent
            )
            stateSaver!!.restoreSubscriptions(savedInstanceState)
        }
    }

    /**
     * Records the URL on the load tracker only. Timing starts in stopLoadingTracking.
     */
    private fun startLoadingTracking(url: String) {
        metrics?.setUrl(url)
    }

    /**
     * Calls metrics.startLoading, so callers invoke startLoadingTracking first to set the URL and
     * then this to start the timer.
     */
    private fun stopLoadingTracking() {
        metrics?.startLoading()
    }

    override fun executeAction(
        callback: PermissionsCallback,
        vararg permissions: String,
    ) {
        // The callback is stored before checking, so a later permission result can reach it even
        // when the request is made below.
        permissionsCallback = callback
        val ungranted = filterUngrantedPermissions(*permissions)
        if (ungranted.isEmpty()) {
            callback.onGranted(requireContext())
        } else {
            val array = ungranted.toTypedArray()
            // Uses request code 11, which onRequestPermissionsResult matches.
            requestPermissions(array, 11)
        }
    }

    /**
     * Returns, in input order, each permission that checkSelfPermission does not report as
     * granted. Empty input gives an empty list, and callers treat that as all granted.
     */
    private fun filterUngrantedPermissions(vararg permissions: String): List<String> {
        val ungranted = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ungranted.add(permission)
            }
        }
        return ungranted
    }

    override fun onRequestIntercept(
        webview: WebViewComponent,
        request: WebLink,
    ): Boolean {
        // A detached fragment returns true, so the request counts as handled and the web view does
        // not load it.
        return if (isAdded && !isDetached) {
            val uri = request.getUri()
            // The feature flag chooses between classification by LoadingUrlHandler and the older
            // LinkHandlerRegistry routing. Both return false only when the web view should load
            // the link itself.
            val customTabsEnabled = featureChecker.isLoadingUrlHandlingV2Enabled(requireContext())
            if (customTabsEnabled) {
                handleLoadingUrl(uri)
            } else {
                handleUrl(uri)
            }
        } else {
            true
        }
    }

    /**
     * Loads currentUrl into the web view. An empty URL shows an error and reports ERROR. When
     * authentication applies and the user is logged in, the URL is first rebuilt and checked with
     * java.net.URL. A URL the link registry does not support also shows the generic error.
     */
    @SuppressLint("Range")
    override fun onPrevious() {
        val isEmptyUrl = TextUtils.isEmpty(currentUrl)
        if (isEmptyUrl) {
            showError(false, null)
            metrics?.reportLoading(LoadingTimeTracker.LoadingStatus.ERROR)
            trackEmptyUrl()
        } else {
            // The URL is rebuilt only for a logged-in user on an authenticating page. In that case
            // a malformed URL stops the load before the token is attached.
            if (authenticationConfig?.shouldAuthenticate() == true && AuthenticationFacade.isLoggedIn()) {
                val uri = buildUrl()
                try {
                    // java.net.URL throws MalformedURLException for an unknown or missing
                    // protocol. The URL is then logged with its path, and the generic error
                    // replaces the page.
                    currentUrl = URL(uri.toString()).toString()
                } catch (e: MalformedURLException) {
                    CrashTracker.logExceptionWithContext(
                        "landing_url",
                        uri.path.orEmpty(),
                        TrackableException(
                            "Web content NOT displayed to the user",
                            e
                        )
                    )
                    showError(false, null)
                    metrics?.reportLoading(LoadingTimeTracker.LoadingStatus.ERROR)
                    return
                }
            }
            // A previous error is hidden before the new load begins.
            errorView?.visibility = View.GONE
            val uri = Uri.parse(currentUrl)
            if (isLandingUri(uri)) {
                // The token is non-null only for supported URIs with authentication enabled, as
                // resolveAuthToken decides.
                val authToken: String? = resolveAuthToken(currentUrl)
                stopLoadingTracking()
                webViewComponent?.loadUrlWhenReady(currentUrl!!, authToken)
                // Pull-to-refresh is enabled only behind the feature flag, and uses the current
                // listener delegate and the inner web view.
                if (featureChecker.isRefreshModeEnabled(requireContext()))
                    swipeRefreshHelper?.enableRefresh(onRefreshListener, webViewComponent!!.webView)
                // The subscription manager is created on the first successful load only. Reloads
                // and refreshes keep the existing subscriptions.
                if (stateSaver == null) {
                    stateSaver = PageSubscriptionManager(
                        webViewComponent
                    )
                }
            } else {
                showError(false, null)
                metrics?.reportLoading(LoadingTimeTracker.LoadingStatus.ERROR)
            }
        }
    }

    override fun onJsMessage(
        component: WebViewComponent?,
        command: String?,
        data: Any,
        callback: ResultCallback?,
    ) {
        // The deeplink is added to map payloads before the handler sees them. command and callback
        // are dereferenced with !!, so a message without either throws here.
        addDeeplinkTracking(data)
        val bridgeHandler: BridgeCommandHandler = CommandFactory.create(command!!)
        // The command-specific handler runs through GuardedHandler, with landingStrategyLinker as
        // the host it acts on.
        val guardedHandler = GuardedHandler(bridgeHandler)
        guardedHandler.handle(landingStrategyLinker, data, callback!!)
    }

    override fun registerCallback(url: String, webViewCallback: ResultCallback) {
        // The callback is stored before the load, so a login triggered by that load can answer the
        // page that asked for it.
        landingCallback?.setLoginCallback(webViewCallback)
        loadUrlOrStartLogin(url)
    }

    override fun setTitle2(value: String) {
        // Passes the value to authenticationConfig.setMode, and does nothing before
        // initAuthentication has run. The toolbar title is not touched.
        authenticationConfig?.setMode(value)
    }

    override fun onAnimationStarted() {
        // The web view is revealed here only when the spinner was showing. In the other case
        // onPageFinished runs the animation on an already visible view.
        if (shouldShowLoading()) {
            hideLoadingLayout()
            webViewComponent?.visibility = View.VISIBLE
        }
        updateErrorVisibility()
        // The title is taken from the page unless the deeplink sets "use_web_title" to something
        // other than "true".
        refreshTitleFromWebView()
    }

    override fun onNext() {
        // Replaces the web view with the generic error and a login button, which starts the login
        // deeplink with the registration URI.
        webViewComponent?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        errorView?.setTitle(R.string.webkit_landing_generic_error_title)
        errorView?.setSubtitle(R.string.webkit_landing_generic_error_subtitle)
        errorView?.setImage(
            R.drawable.webkit_landing_generic_error,
            requireContext().getString(R.string.webkit_landing_generic_error_title)
        )
        errorView?.setActionButtonRes(R.string.webkit_landing_login) { view -> onLoginClick(view) }
    }

    override fun showMessage(backStyle: String) {
        // Unknown styles fall back to "arrow", so "star" is stored and shown as "arrow".
        val availableIcons = arrayOf("arrow", "none", "menu", "cross")
        val validStyle = if (availableIcons.contains(backStyle)) backStyle else "arrow"
        state.backStyle = validStyle
        applyNavigationIcon(validStyle)
        // Choosing "menu" forces the close action to "menu" as well. Both setters store "menu"
        // before calling refreshToolbarState, so the mutual calls stop after one round.
        if (isBackStyleMenu(state.backStyle)) {
            refreshToolbarState()
        }
    }

    override fun setSubtitle(backAction: String) {
        // Unknown actions fall back to "back".
        val availableActions = arrayOf("close", "back", "menu")
        val validAction = if (availableActions.contains(backAction)) backAction else "back"
        state.closeAction = validAction
        if (validAction == "close") {
            toolbar?.setNavigationOnClickListener(
                CloseNavigationListener(requireActivity())
            )
        } else if (validAction == "back") {
            toolbar?.setNavigationOnClickListener(
                BackNavigationListener(requireActivity())
            )
        } else {
            toolbar?.setNavigationOnClickListener(
                BackNavigationListener(requireActivity())
            )
        }
        if (isBackActionMenu(state.closeAction)) {
            refreshToolbarState()
        }
    }

    fun updateToolbarTitle(title: String?) {
        // Stored in state before being shown, so a recreated view keeps the same title through
        // initTitle.
        state.title = title
        toolbar?.setTitle(state.title)
    }

    fun initDeviceIdMode() {
        // A saved device id is kept. Otherwise the ad id from DrasavelStorageManager is fetched
        // and stored, and the web view receives whichever value results.
        state.d2id?.let {
            state.d2id = it
        } ?: state::d2id.set(
            DrasavelStorageManager.fetchAdId(requireContext())
        )

        webViewComponent?.setD2idMode(state.d2id)
    }

    override fun onReceivedError(
        webViewComponent: WebViewComponent,
        error: Int,
        message: String,
        failingUrl: String,
    ) {
        // Callbacks that arrive after detachment are ignored, because the methods below need an
        // attached context.
        if (!isAdded || isDetached) {
            return
        }
        metrics?.reportLoading(LoadingTimeTracker.LoadingStatus.ERROR)
        metricsHelper.logError(currentUrl)
        // Only ERROR_HOST_LOOKUP selects the connection error with a retry button. Every other
        // code shows the generic error.
        showError(error == WebViewClient.ERROR_HOST_LOOKUP, failingUrl)
    }

    override fun onPageFinished() {
        if (!isAdded || isDetached) {
            return
        }
        // While the spinner or an error is showing, the web view stays hidden. Otherwise the
        // fade-in runs; animationRunner is created in onViewCreated before any load, so !! holds
        // there.
        if (hasError || shouldShowLoading()) {
            webViewComponent!!.visibility = View.GONE
        } else {
            animationRunner!!.run()
        }
        // hasError is consumed here, so the next page finishes with the error view hidden unless
        // showError runs again.
        if (hasError) {
            errorView!!.visibility = View.VISIBLE
            hasError = false
        } else {
            errorView!!.visibility = View.GONE
        }

        metricsHelper.logEvent(currentUrl)
        // Spinner visibility is recomputed last, because refreshing may have ended and changed
        // shouldShowLoading.
        this.updateLoadingState()
    }

    override fun onResourceRequest(
        webview: WebViewComponent,
        request: WebLink,
        errorResponse: WebResponseWrapper,
    ) {
        if (!isAdded || isDetached) {
            return
        }
        // A 401 on an external request with a "native_login" deeplink parameter is turned into
        // native login, and no error is shown.
        if (shouldHandleNativeLogin(request, errorResponse.getStatusCode())) {
            return
        }
        // Only external requests change the screen. Failures of other requests are only logged to
        // the tracer.
        if (request.isExternal()) {
            metrics?.reportLoading(LoadingTimeTracker.LoadingStatus.ERROR)
            showError(errorResponse.getStatusCode() == WebViewClient.ERROR_HOST_LOOKUP, request.getUri().toString())
        }
        metricsHelper.logError(currentUrl)
    }

    override fun trackScreen(screenName: String?) {
        // The screen name is used as the toolbar title.
        updateToolbarTitle(screenName)
    }

    @SuppressLint("ResourceType")
    override fun setBarColor(hexColor: String?) {
        // An empty or null value keeps the current color. Otherwise "#" is prefixed, so "FF0000"
        // becomes "#FF0000" on the toolbar.
        if (!TextUtils.isEmpty(hexColor)) {
            state.color = hexColor
            toolbar?.setBackground("#" + state.color)
        }
    }

    override fun startActivityForResult2(
        intent: Intent?,
        requestCode: Int,
    ) {
        // The request code is ignored. Only the intent's data URI is pushed, and an intent without
        // data does nothing.
        intent?.data?.let {
            navigationManager?.push(it, null, false, null)
        }
    }

    override fun startActivity2(intent: Intent?) {
        intent?.data?.let {
            navigationManager?.push(it, null, false, null)
        }
    }

    override fun close() {
        navigationManager?.pop()
    }

    private fun addDeeplinkTracking(data: Any) {
        // The map is changed in place under "drasavel-tracking-deeplink", so the command handler
        // sees the deeplink string. Other payload types pass through untouched.
        if (data is Map<*, *> && deeplinkUri != null) {
            @Suppress("UNCHECKED_CAST")
            (data as MutableMap<Any?, Any?>)["drasavel-tracking-deeplink"] = deeplinkUri.toString()
        }
    }

    override fun setActivityResult(requestCode: Int, data: Intent?) {
        val loginDataBundle = Bundle()
        val extras = data?.extras
        // Only the "info_key" parcelable is copied across. A missing intent or key stores null,
        // and the resulting state is set before popping.
        loginDataBundle.putParcelable(
            "info_key",
            extras?.get("info_key") as Parcelable?
        )
        navigationManager?.replaceState(loginDataBundle)
        navigationManager?.pop()
    }

    override fun onPageStarted() {
        if (isAdded && !isDetached) {
            // The fade starts at page start only while the spinner is wanted. onPageFinished runs
            // it for the other case.
            if (shouldShowLoading()) {
                animationRunner?.run()
            }
            metricsHelper.startTrace(currentUrl)
            // SUCCESS is reported when the page starts, before it finishes. A later error callback
            // reports ERROR separately.
            metrics?.reportLoading(LoadingTimeTracker.LoadingStatus.SUCCESS)
            // Ends any pull-to-refresh spinner once the new page starts.
            swipeRefreshHelper?.hideRefreshIndicator()
        }
    }

    override fun getViewForAnimation(): View? {
        return getWebView()
    }

    override fun goBack(steps: String?) {
        // With no step count, web history is tried first and the screen is popped only when the
        // web view cannot go back.
        if (TextUtils.isEmpty(steps)) {
            if (webViewComponent!!.canGoBack()) {
                webViewComponent!!.goBack()
                return
            }
            navigationManager?.pop()
            return
        }
        // A digit string such as "2" with a history of 5 calls goBackOrForward(-2). A value above
        // the history size, or one the web view rejects, pops the screen instead. Non-digit text
        // does nothing.
        if (TextUtils.isDigitsOnly(steps)) {
            val stepCount = steps!!.toInt()
            if (stepCount > webViewComponent!!.getWebviewListSize()) {
                navigationManager?.pop()
                return
            }
            if (webViewComponent!!.canGoBackOrForward(-stepCount)) {
                webViewComponent!!.goBackOrForward(-stepCount)
            } else {
                navigationManager?.pop()
            }
        }
        return
    }

    override fun onUrlOverride(
        webview: WebViewComponent,
        url: String,
    ): Boolean {
        // Same routing as onRequestIntercept, but without the attached check. A false result lets
        // the web view load the URL.
        val uri = Uri.parse(url)
        val customTabsEnabled = featureChecker.isLoadingUrlHandlingV2Enabled(requireContext())
        return if (customTabsEnabled) {
            handleLoadingUrl(uri)
        } else {
            handleUrl(uri)
        }
    }

    protected fun isLandingUri(beingLoaded: Uri): Boolean {
        // Decides which URIs are loaded in place and which leave the web view.
        return LinkHandlerRegistry.isSupportedUri(beingLoaded)
    }

    private fun trackWebEvent(url: String) {
        // Page-view tracking is sent only when the host is exactly WebkitLandingActivity.
        if (isWebkitLandingActivity()) {
            WebViewTracker.trackWebView(
                requireContext(),
                deeplinkUri,
                url
            )
        }
    }

    private fun sendDeeplinkEvent() {
        // Sends the deeplink's "url" parameter once at creation, only when it is present and the
        // host is WebkitLandingActivity.
        if (isWebkitLandingActivity() && getDeeplinkUrl() != null) {
            WebViewTracker.trackWebView(
                requireContext(),
                deeplinkUri,
                getDeeplinkUrl()!!
            )
        }
    }

    private fun openBrowserUrl(uri: Uri) {
        // Handles links whose "url" query parameter carries the real target. A missing target
        // shows the generic error and reports an empty URL.
        val urlToLoad = uri.getQueryParameter("url")
        if (TextUtils.isEmpty(urlToLoad)) {
            showError(false, null)
            trackEmptyUrl()
        } else {
            val url = Uri.parse(urlToLoad)
            // Only schemes starting with "http", which includes "https", are pushed to the
            // navigation manager. Other schemes are ignored.
            if (url.scheme?.startsWith(
                    "http"
                ) == true
            ) {
                Intent("android.intent.action.VIEW", url)
                navigationManager?.push(url, null, false, null)
            }
        }
    }

    private fun handleLoadingUrl(uri: Uri): Boolean {
        // A null handler makes the when fall to else and return false, so the web view loads the
        // URL.
        when (loadingUrlHandler?.classifyUrl(uri, requireContext())) {
            // Links for this app are opened through PackageIntent.
            LoadingUrlHandler.UrlType.SAME_APP -> {
                requireContext().startActivity(
                    PackageIntent(
                        requireContext(),
                        uri
                    )
                )
            }

            LoadingUrlHandler.UrlType.INTERNAL_APP -> {
                requireContext().startActivity(Intent("android.intent.action.VIEW", uri))
            }

            LoadingUrlHandler.UrlType.BROWSER -> {
                openBrowserUrl(uri)
            }

            // Authorized URLs stay in the web view. Tracking is restarted for the new URL, and
            // false lets the load proceed.
            LoadingUrlHandler.UrlType.AUTHORIZED_WEB_VIEW -> {
                startLoadingTracking(uri.toString())
                stopLoadingTracking()
                trackWebEvent(uri.toString())

                return false
            }

            // Without a custom tabs instance, for example before the first load, the URL goes to
            // an external VIEW intent in a new task. It is logged, not dropped.
            LoadingUrlHandler.UrlType.UNKNOWN -> {
                if (customTabs == null) {
                    CrashTracker.logExceptionWithMetadata(
                        mapOf(
                            "Actual URL" to currentUrl,
                            "New Uri" to uri
                        ), TrackableException("customTabs object must not be null")
                    )
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = uri
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    requireContext().startActivity(intent)
                } else {
                    openCustomTabOrFallback(uri)
                }
            }

            else -> {
                return false
            }
        }
        // Each classified branch other than AUTHORIZED_WEB_VIEW reports the link as handled
        // outside the web view.
        return true
    }

    private fun handleUrl(uri: Uri): Boolean {
        // Links the registry handles leave the web view. A "browser" host is unwrapped through its
        // "url" parameter, and the rest open only as intents resolving to this app.
        if (LinkHandlerRegistry.handleUri(uri, requireContext())) {
            if ("browser" == uri.host) {
                openBrowserUrl(uri)
            } else {
                val intent = Intent("android.intent.action.VIEW", uri)
                if (isIntentValid(intent)) {
                    requireContext().startActivity(intent)
                } else {
                    showError(false, null)
                }
            }
        } else if (!isLandingUri(uri)) {
            if (customTabs == null) {
                CrashTracker.logExceptionWithMetadata(
                    mapOf(
                        "Actual URL" to currentUrl,
                        "New Uri" to uri
                    ), TrackableException("customTabs object must not be null")
                )
                showError(false, null)
            } else {
                openCustomTabOrFallback(uri)
            }
        } else {
            // Supported links load in place. The tracker gets the new URL, and false lets the web
            // view continue.
            startLoadingTracking(uri.toString())
            stopLoadingTracking()
            trackWebEvent(uri.toString())

            return false
        }
        return true
    }

    private fun isIntentValid(intent: Intent): Boolean {
        // Accepts only intents that OwnAppPackageChecker matches to this app's package.
        return intentValidator.isOwnAppIntent(intent)
    }

    protected fun initTitle() {
        // A saved title takes priority over the deeplink "title" parameter. When both are null the
        // toolbar receives null.
        updateToolbarTitle(
            state.title ?: deeplinkUri?.getQueryParameter("title")
        )
    }

    private fun refreshTitleFromWebView() {
        if (shouldUseWebTitle()) {
            updateToolbarTitle(webViewComponent!!.getTitle())
        }
    }

    /**
     * Returns true when the parameter is absent. When it is present, only the exact value "true"
     * enables the page title.
     */
    fun shouldUseWebTitle(): Boolean {
        return deeplinkUri?.getQueryParameter(
            "use_web_title"
        )?.let {
            "true" == deeplinkUri?.getQueryParameter(
                "use_web_title"
            )
        } ?: true
    }

    @SuppressLint("CheckResult")
    private fun initBackStyle() {
        // Priority is saved style, then "back_style", then "arrow" for empty. showMessage still
        // validates the value.
        val backStyle = state.backStyle ?: deeplinkUri?.getQueryParameter("back_style")
        showMessage(if (TextUtils.isEmpty(backStyle)) "arrow" else backStyle!!)
    }

    protected fun initBackAction() {
        // Priority is saved action, then "back_action", then "back" for empty.
        val backAction = state.closeAction ?: deeplinkUri?.getQueryParameter("back_action")
        setSubtitle(if (TextUtils.isEmpty(backAction)) "back" else backAction!!)
    }

    protected fun initAttachment() {
        // The deeplink "attachment" flag defaults to false and is kept in state, so a restored
        // view does not re-read the deeplink.
        state.attachment = (
            state.attachment ?: deeplinkUri?.getBooleanQueryParameter(
                "attachment",
                false
            )
        )
        webViewComponent!!.setAttachment(state.attachment ?: false)
    }

    fun initCollaborators() {
        initNavigationIcon()
        // Called from onCreate after deeplink resolution, so both steps read the resolved
        // parameters.
        trackDeeplinkParams()
    }

    @SuppressLint("CheckResult")
    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        // Visibility and navigation-manager behaviours are always added. Analytics is added only
        // for an exact WebkitLandingActivity host.
        super.configureBehaviours(behaviourCollection)
        behaviourCollection.add(
            WebkitVisibilityBehaviour()
        )
        if (isWebkitLandingActivity()) {
            WebViewTracker.addAnalyticsBehaviour(behaviourCollection)
        }
        behaviourCollection.add(
            FragmentNavigationManagerBehaviour()
        )
    }

    private fun updateLoadingState() {
        // The spinner follows shouldShowLoading: it shows when the deeplink asks for it or the
        // network is slow, and never while the user is refreshing.
        if (shouldShowLoading()) {
            showLoadingLayout()
        } else {
            hideLoadingLayout()
        }
    }

    private fun isBackStyleMenu(action: String?): Boolean {
        return "menu" == action
    }

    private fun refreshToolbarState() {
        // Brings both toolbar settings to "menu". Each setter calls back here, and the isMenu
        // checks stop the repetition once both are stored.
        if (!isBackActionMenu(state.closeAction)) {
            setSubtitle("menu")
        }
        if (!isBackStyleMenu(state.backStyle)) {
            showMessage("menu")
        }
    }

    /**
     * Compares exact class names of the host activity, so subclasses of the activity return false.
     */
    private fun isWebkitLandingActivity(): Boolean {
        return activity?.javaClass?.name == WebkitLandingActivity::class.java.name
    }

    protected fun initBarColor() {
        // Uses the saved color first, then "bar_color". Empty values leave the toolbar unchanged.
        val barColor = state.color ?: deeplinkUri?.getQueryParameter(
            "bar_color"
        )
        if (!TextUtils.isEmpty(barColor)) {
            setBarColor(barColor)
        }
    }

    @SuppressLint("RestrictedApi")
    private fun applyToolbarElevation() {
        // Elevation changes only when "toolbar_elevation" is present. ToolbarElevation converts
        // the value to pixels.
        if (deeplinkUri?.getQueryParameter("toolbar_elevation") != null) {
            val elevation = deeplinkUri?.getQueryParameter("toolbar_elevation") ?: "default"
            toolbar?.elevation = ToolbarElevation(elevation).toPixels()
        }
    }

    private fun addJsCallbacks() {
        // The two JS interfaces are exposed only for an exact WebkitLandingActivity host, and both
        // get the application context.
        if (isWebkitLandingActivity()) {
            addJsBridge(DrasavelWebBridge(requireContext().applicationContext), "DrasavelCallback")
            addJsBridge(WebViewTrackBridge(requireContext().applicationContext), "AnalyticsCallback")
        }
    }

    override fun getWebView(): WebViewComponent? = webViewComponent

    override fun resolveResId(value: Int): Int {
        // Resolves a color resource to its color int.
        return ContextCompat.getColor(requireContext(), value)
    }

    private fun updateErrorVisibility() {
        // Unlike onPageFinished, this keeps hasError set, and hides the web view that
        // onAnimationStarted may just have shown.
        if (hasError) {
            errorView?.visibility = View.VISIBLE
            webViewComponent?.visibility = View.GONE
        } else {
            errorView?.visibility = View.GONE
        }
    }

    override fun onRequestLoad(
        webview: WebViewComponent,
        request: WebLink,
        error: ErrorInfo,
    ) {
        if (!isAdded || isDetached) {
            return
        }
        // Only external requests show an error. Host lookup failures get the connection variant
        // with a retry button.
        if (request.isExternal()) {
            metrics?.reportLoading(LoadingTimeTracker.LoadingStatus.ERROR)
            showError(error.getCode() == WebViewClient.ERROR_HOST_LOOKUP, request.getUri().toString())
        }
    }

    private fun isBackActionMenu(closeAction: String?): Boolean {
        return "menu" == closeAction
    }

    private fun initNavigationIcon() {
        hasNavigationIconParam(getQueryParameterNames())
    }

    private fun getQueryParameterNames(): Set<String> {
        // A null deeplink gives an empty set. Uri.queryParameterNames throws
        // UnsupportedOperationException for non-hierarchical URIs, and that also gives an empty
        // set.
        val uri = deeplinkUri ?: return emptySet()
        return try {
            uri.queryParameterNames ?: emptySet()
        } catch (ex: UnsupportedOperationException) {
            emptySet()
        }
    }

    private fun applyNavigationIcon(navigationIcon: String) {
        // "menu" passes this fragment to the toolbar. Values outside the four listed leave the
        // icon unchanged.
        when (navigationIcon) {
            "arrow" -> toolbar?.setNavigationIcon(ToolbarConfiguration.Action.BACK)
            "cross" -> toolbar?.setNavigationIcon(ToolbarConfiguration.Action.CLOSE)
            "menu" -> toolbar?.setNavigationIcon(this)
            "none" -> toolbar?.setNavigationIcon(ToolbarConfiguration.Action.NONE)
        }
    }

    private fun trackDeeplinkParams() {
        // Interpreters are resolved from parameter names only when native login is enabled.
        if (isNativeLoginEnabled()) {
            InterpreterRegistry.resolveInterpreters(getQueryParameterNames())
        }
    }

    override fun onRefresh() {
        // Reloads the web view's current URL through the login check, so an expired session leads
        // to login rather than a failed reload. A null URL does nothing.
        val url = webViewComponent!!.webView.url
        if (url != null) loadUrlOrStartLogin(url)
    }

    private fun onLandingRetry() {
        // The custom tab retry shows the generic error and does not reload.
        showError(false, null)
    }

    private fun onLoginClick(view: View) {
        // Adds the shared registration URI so the login screen can offer registration.
        val intent = PackageIntent(view.context, Uri.parse("meli://login"))
        intent.putExtra("registration_uri", registrationUri)
        requireContext().startActivity(intent)
    }

    private fun onErrorRetryClick(url: String?) {
        // Reloads the URL captured when the error was shown, with a fresh token decision. The URL
        // is dereferenced with !!, and showError attaches this listener only for non-empty URLs.
        val authToken: String? = resolveAuthToken(url)
        webViewComponent?.loadUrlWhenReady(url!!, authToken)
    }

    /**
     * Returns the access token, not a URL. It is only returned for URIs the link
     * registry supports and when authentication is enabled; a null url gives null.
     */
    private fun resolveAuthToken(url: String?): String? {
        return url?.let {
            // authenticationConfig is dereferenced with !!, so this must not run before
            // initAuthentication in onViewCreated.
            if (LinkHandlerRegistry.isSupportedUri(Uri.parse(it)) && authenticationConfig!!.shouldAuthenticate()) {
                getAuthToken()
            } else {
                null
            }
        }
    }

    private fun loadUrlOrStartLogin(url: String) {
        // currentUrl and the tracker URL are set before the branch, so a login pushed here still
        // leaves the fragment with its target URL.
        currentUrl = url
        startLoadingTracking(url)
        // Native login runs only when the user is logged out and the page requires login. Every
        // other case loads through onPrevious.
        if (!AuthenticationFacade.isLoggedIn() && authenticationConfig!!.requiresLogin()) {
            triggerNativeLogin()
        } else {
            onPrevious()
        }
    }

    private fun openCustomTabOrFallback(uri: Uri) {
        // A missing handler app ends in a log entry and the generic error, not in a crash.
        try {
            customTabs!!.open(uri)
        } catch (ignored: ActivityNotFoundException) {
            CrashTracker.logExceptionWithMetadata(
                mapOf(
                    "Actual URL" to currentUrl,
                    "New Uri" to uri
                ),
                TrackableException("Application not installed")
            )
            showError(false, null)
        }
    }

    private fun getDeeplinkUrl(): String? {
        return deeplinkUri?.getQueryParameter("url")
    }

    private fun showLoadingLayout() {
        spinner?.visibility = View.VISIBLE
    }

    private fun hideLoadingLayout() {
        spinner?.visibility = View.GONE
    }

    /**
     * Returns true when "loading_mode" is absent. When it is present, only "visible" shows the
     * spinner.
     */
    private fun isLoadingModeVisible(): Boolean {
        return deeplinkUri?.getQueryParameter(
            "loading_mode"
        )?.let {
            "visible" == deeplinkUri?.getQueryParameter(
                "loading_mode"
            )
        } ?: true
    }

    private fun isNetworkSlow(): Boolean {
        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as not slow, so an offline device does not show the spinner for
        // this reason.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && !isGoodNetwork(
            activeNetworkInfo.type,
            activeNetworkInfo.subtype
        )
    }

    // Wi-Fi is always good; the listed legacy mobile subtypes are treated as slow.
    private fun isGoodNetwork(networkType: Int, networkSubtype: Int): Boolean {
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return true
        }
        return !(networkSubtype == TelephonyManager.NETWORK_TYPE_1xRTT || networkSubtype == TelephonyManager.NETWORK_TYPE_EDGE || networkSubtype == TelephonyManager.NETWORK_TYPE_CDMA || networkSubtype == TelephonyManager.NETWORK_TYPE_GPRS || networkSubtype == TelephonyManager.NETWORK_TYPE_UNKNOWN || networkSubtype == TelephonyManager.NETWORK_TYPE_GSM || networkSubtype == TelephonyManager.NETWORK_TYPE_IDEN)
    }

    private fun shouldShowLoading(): Boolean {
        // swipeRefreshLayout is dereferenced with !!, so callers need the view bound in
        // onViewCreated.
        return (isLoadingModeVisible() || isNetworkSlow()) && !swipeRefreshLayout!!.isRefreshing
    }

    private fun hasNavigationIconParam(queryParameterNames: Set<String>): Boolean {
        return queryParameterNames.contains("navigation_icon")
    }

    protected fun trackEmptyUrl() {
        val metadata: MutableMap<String?, Any?> = HashMap()
        metadata["class"] = javaClass.name
        deeplinkUri?.let { metadata["activity_deeplink"] = it.toString() }
        CrashTracker.logExceptionWithMetadata(
            metadata,
            TrackableException(
                "An empty url was sent to web kit", MalformedURLException()
            )
        )
    }

    private fun shouldHandleNativeLogin(
        webLink: WebLink,
        statusCode: Int,
    ): Boolean {
        // Without a deeplink there is no "native_login" parameter, so a 401 falls through to
        // normal error handling.
        if (deeplinkUri == null) {
            return false
        }
        val authType: String? =
            deeplinkUri?.getQueryParameter("native_login")
        // All three conditions must hold: external request, status 401 and a "native_login"
        // parameter of any value.
        if (webLink.isExternal() && statusCode == 401 && authType != null) {
            triggerNativeLogin()
            return true
        }
        return false
    }

    private fun triggerNativeLogin() {
        // Ends the trace and hides the spinner, because the page will not finish while login is on
        // top.
        metricsHelper.endTrace()
        hideLoadingLayout()
        val args = Bundle()
        args.putParcelable("registration_uri", registrationUri)
        navigationManager?.push(Uri.parse(getLoginDeeplink()), args, false, null)
    }

    protected fun getLoginDeeplink() = "meli://login"

    private fun buildUrl(): Uri {
        // Parses and rebuilds currentUrl without changes. onPrevious uses the result only for its
        // URL validation.
        return Uri.parse(currentUrl).buildUpon().build()
    }

    private fun showError(isNoInternetConnection: Boolean, url: String?) {
        // hasError is set before the views change, so the next onPageFinished keeps the error
        // visible and then clears it.
        hasError = true
        // A retry button is attached only for a connection error with a known URL. Generic errors
        // offer no retry.
        if (isNoInternetConnection && !TextUtils.isEmpty(url)) {
            errorView?.setTitle(R.string.webkit_landing_connection_error_title)
            errorView?.setSubtitle(R.string.webkit_landing_connection_error_subtitle)
            errorView?.setImage(
                R.drawable.webkit_landing_connection_error,
                requireContext().getString(R.string.webkit_landing_generic_error_title)
            )
            errorView
                ?.setButton(
                    requireContext().getString(R.string.webkit_landing_retry),
                    createRetryClickListener(url)
                )
        } else {
            errorView?.setTitle(R.string.webkit_landing_generic_error_title)
            errorView?.setSubtitle(R.string.webkit_landing_generic_error_subtitle)
            errorView?.setImage(
                R.drawable.webkit_landing_generic_error,
                requireContext().getString(R.string.webkit_landing_generic_error_title)
            )
        }
        // The error view replaces both the web view and the spinner.
        errorView?.visibility = View.VISIBLE
        webViewComponent?.visibility = View.GONE
        hideLoadingLayout()
    }

    private fun createRetryClickListener(url: String?): View.OnClickListener {
        return View.OnClickListener { onErrorRetryClick(url) }
    }

    protected fun isNativeLoginEnabled(): Boolean {
        // Needs both the exact WebkitLandingActivity host and the landing-injection feature flag.
        return isWebkitLandingActivity() && featureChecker.isLandingInjectionEnabled(
            requireContext()
        )
    }

    fun getAuthToken(): String? {
        return AuthenticationFacade.getAccessToken()
    }

    private fun initAuthentication() {
        val uri = deeplinkUri
        // With no deeplink, the default configuration is used. Otherwise "authentication_mode" and
        // "authenticate" are passed as read, including null.
        authenticationConfig = if (uri == null) {
            AuthenticationConfig()
        } else {
            AuthenticationConfig(
                uri.getQueryParameter("authentication_mode"),
                uri.getQueryParameter("authenticate")
            )
        }
    }

    protected fun addJsBridge(jsInterface: Any, interfaceName: String) {
        // Does nothing when the web view is not bound.
        webViewComponent?.addJavascriptInterface(
            jsInterface,
            interfaceName
        )
    }

    override fun getDataProvider(): PageSubscriptionManager? {
        // Null until the first successful load or a restore creates the subscription manager.
        return stateSaver
    }

    override fun getActionBarComponent(): ActionBarComponent? {
        // Casts the host context to AbstractActivity, so this throws when the fragment is detached
        // or hosted by another kind of activity.
        return (context as AbstractActivity).getComponent(ActionBarComponent::class.java)
    }

    companion object {

        /**
         * Shared by every instance. It is passed to login both from the error view's login button
         * and from triggerNativeLogin.
         */
        private val registrationUri: Uri = Uri.parse("meli://registration/")
    }
}
