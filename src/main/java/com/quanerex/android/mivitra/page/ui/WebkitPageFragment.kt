/*
 * Shows the page named by the `url` query parameter of a deeplink Uri that newInstance stores in
 * the arguments. Services come from a per-fragment DependencyContainer that is filled in stages:
 * the trace interceptor in onAttach; the context, the merged page config, the error config and the
 * resolved Uri in onCreate; the component view in onCreateView; and the views, scope and fragment
 * in onStartupSuccess. Lazy fields resolve their service on first read, so each must be read only
 * after the registrations it needs. onStartupSuccess runs from onViewCreated, or is left to the
 * async web view, which receives this fragment as its startup listener; it configures the page,
 * runs startup actions and loads the URL. viewReady keeps pause and resume visibility handling off
 * until that startup has finished.
 */
package com.quanerex.android.mivitra.page.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import behaviours.BehaviourRegistry
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.commons.core.AbstractFragment
import com.quanerex.android.commons.navigation.NavigationAction
import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.WebkitStartupListener
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.error.WebkitStartupException
import com.quanerex.android.mivitra.core.js.message.webappinfo.WebApplicationInfo
import com.quanerex.android.mivitra.page.config.WebkitPage
import com.quanerex.android.mivitra.page.di.nativeApiModule
import com.quanerex.android.mivitra.page.di.pageModule
import com.quanerex.android.mivitra.page.interceptors.TraceInterceptor
import com.quanerex.android.mivitra.page.pageconfig.WebkitPageComponentConfigurator
import com.quanerex.android.mivitra.page.pageconfig.WebkitPageConfigurator
import com.quanerex.android.mivitra.page.tracing.PageTrace
import com.quanerex.android.mivitra.page.tracing.PageTraceConfig
import com.quanerex.android.mivitra.page.ui.error.ErrorRetryListenerProvider
import com.quanerex.android.mivitra.pagenativeactions.config.WebKitRefreshConfigurator
import com.quanerex.android.mivitra.pagenativeactions.utils.registerforactivity.ActivityResultProviderImpl
import com.quanerex.android.mivitra.pagenativeactions.utils.registerforactivity.IntentLauncher
import com.quanerex.android.mivitra.utils.logger.level.LogLevel
import com.quanerex.android.uicomponents.toolbar.MeliToolbar
import deeplink.util.toHttpsIfNeeded
import app.common.di.DependencyContainer
import app.events.EventBridge
import webview.extras.CustomExtras
import kotlinx.coroutines.CoroutineScope
import app.logging3.LogcatLogger
import logging.config.LoggerConfig
import uri.params.UrlQueryParams
import app.webkit.subscription.SubscriptionManager
import app.webview.tracking.TrackingReporter
import app.collaborators.ValidationStep
import app.webappinfo.WebAppTrackingAction
import app.webkit.appconfig.WebkitAppConfig
import app.webkit.appconfig.WebkitErrorConfig
import app.webkit.appconfig.WebkitErrorConfigProvider
import app.webkit.appconfig.WebkitPageConfig
import webkitconfig.WebkitPageConfigProvider
import app.webkit.appconfig.isComplete
import webkit.logging.WebkitLogger
import webkit.logging.WebkitLoggerConfig
import app.uri.FeatureFlags
import app.uri.PageResultDispatcher
import app.uri.UrlValidationError
import app.uri.UrlValidator
import app.uri.ValidUrl
import webview.tracking.WebViewTracker
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fragment that loads the page given by the `url` query parameter of its deeplink.
 */
class WebkitPageFragment : AbstractFragment(), SwipeRefreshLayout.OnRefreshListener, WebkitStartupListener {

    /**
     * The container belongs to this fragment instance. The lifecycle callbacks below add
     * registrations to it in order.
     */
    private val di = DependencyContainer(pageModule, nativeApiModule)

    /**
     * Scoped to the host activity, so fragments of the same activity get one shared instance. It
     * is registered as the PageTitleHolder during startup.
     */
    private val viewModel: PageStateViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PageStateViewModel::class.java)
    }

    /**
     * In onCreate a local named pageConfig shadows this field, so that method reads the field as
     * this.pageConfig.
     */
    private val pageConfig by lazy { di.getService(WebkitAppConfig::class.java) }

    private val pageConfigurator: WebkitPageConfigurator by lazy { di.getService(WebkitPageConfigurator::class.java) }

    private val componentConfigurator: WebkitPageComponentConfigurator by lazy {
        di.getService(WebkitPageComponentConfigurator::class.java)
    }

    private val activityResultHandler: PageResultDispatcher by lazy { di.getService(PageResultDispatcher::class.java) }

    private val eventTracker: SubscriptionManager by lazy { di.getService(SubscriptionManager::class.java) }

    private val startupTracker: ValidationStep by lazy { di.getService(ValidationStep::class.java) }

    private val urlResolver: DeeplinkResolver by lazy { di.getService(DeeplinkResolver::class.java) }

    private val pageTracker: UrlQueryParams by lazy { di.getService(UrlQueryParams::class.java) }

    /**
     * The element type is erased at runtime, so the container is asked for a raw List and the cast
     * to NativeActionRequest is not checked. The same list is used for tracking and for the
     * startup actions.
     */
    @Suppress("UNCHECKED_CAST")
    private val actions: List<NativeActionRequest> by lazy { di.getService(List::class.java) as List<NativeActionRequest> }

    private val logger: LoggerConfig by lazy { di.getService(LoggerConfig::class.java) }

    private val webkitLogger: WebkitLogger by lazy { di.getService(WebkitLogger::class.java) }

    private val pageApi: TrackingReporter by lazy { di.getService(TrackingReporter::class.java) }

    private val pageLifecycle: WebAppTrackingAction by lazy { di.getService(WebAppTrackingAction::class.java) }

    private val pageSetup: WebkitPageToolbarController by lazy {
        di.getService(WebkitPageToolbarController::class.java)
    }

    /**
     * featureFlags and traceConfig are built eagerly rather than from di, so onAttach can start
     * tracing before the container has any registrations.
     */
    private val featureFlags = FeatureFlags()
    private val traceConfig = PageTraceConfig(featureFlags)
    private val metrics: WebViewTracker by lazy { di.getService(WebViewTracker::class.java) }
    private val errorConfig: WebkitErrorConfig by lazy { di.getService(WebkitErrorConfig::class.java) }

    /**
     * The first argument is true when the host activity is not a WebkitPageActivity, and the
     * second is the host's class name. Both are sent with the metrics on every onResume.
     */
    private val customExtras: CustomExtras by lazy {
        CustomExtras(
            requireActivity() !is WebkitPageActivity,
            requireActivity()::class.java.name
        )
    }

    /**
     * Registered in onAttach and again on each resume after startup, and unregistered in
     * onDestroy.
     */
    private val activityResultProvider: ActivityResultProviderImpl by lazy {
        ActivityResultProviderImpl(requireActivity())
    }

    /**
     * Becomes true only at the end of onStartupSuccess. onPause and the second half of onResume
     * return early while it is false, and onViewCreated uses it to avoid running startup twice
     * when the view is recreated.
     */
    private val viewReady = AtomicBoolean(false)
    private val wasPaused = AtomicBoolean(false)

    /**
     * Set in onAttach only when the arguments hold "args_uri". The onCreate calls that need it
     * assume newInstance was given a non-null Uri.
     */
    private lateinit var initialUri: Uri
    private lateinit var pageView: WebkitPageView
    private var refreshConfigurator: WebKitRefreshConfigurator? = null
    private var visibilityTracker: WebkitViewVisibilityTracker? = null
    private var hostListener: WebkitPageConfigProvider? = null
    /**
     * Keeps the onViewCreated bundle until onStartupSuccess, which may run later when the web view
     * starts asynchronously.
     */
    private var savedState: Bundle? = null

    @SuppressLint
    override fun onStartupSuccess() {
        traceConfig.lifecycleTrace.beginTrace(PageTrace.UiConfigurationTrace)

        // Restores the refresh mode from the saved bundle, if any, together with the activity's
        // intent data.
        refreshConfigurator?.restoreRefreshMode(savedState, activity?.intent?.data)

        // Takes the app info from whichever view type the flag selects. The value is null if that
        // view was not added because of a startup error.
        val webApplicationInfo = if (featureFlags.isWebkitComponentEnabled()) {
            pageView.componentView?.getWebAppInfo()
        } else {
            pageView.webKitView?.webApplicationInfo
        }

        // These registrations must come before pageSetup.refresh(), the configurators and the error
        // provider, which resolve views, scope and this fragment from di.
        di.configure {
            // The window's content view is registered as the generic View.
            registerFactory(View::class.java, pageView.view.rootView.findViewById(android.R.id.content))
            register(pageView.webKitView)
            registerFactory(MeliToolbar::class.java, pageView.toolbar)
            registerFactory(SwipeRefreshLayout::class.java, pageView.refreshLayout)
            registerFactory(BehaviourRegistry::class.java, behaviourCollection)
            registerFactory(WebKitRefreshConfigurator::class.java, refreshConfigurator)
            registerService(IntentLauncher::class.java, activityResultProvider)
            registerService(LayoutInflater::class.java, layoutInflater)
            registerSingleton(CoroutineScope::class.java, lifecycleScope)
            registerService(PageUiRenderer::class.java, pageView)
            registerService(PageTitleHolder::class.java, viewModel)
            registerSingleton(Fragment::class.java, this@WebkitPageFragment)
            registerSingleton(LifecycleOwner::class.java, this@WebkitPageFragment)
            registerSingleton(WebkitPageFragment::class.java, this@WebkitPageFragment)
            registerFactory(WebApplicationInfo::class.java, webApplicationInfo)
        }

        // Runs after the registrations above so that services built during refresh and
        // configuration can resolve them.
        pageSetup.refresh()

        if (featureFlags.isWebkitComponentEnabled()) {
            // The component path reads the debug-screen flag from the error config injected in
            // onCreate, and the web view path takes no argument.
            componentConfigurator.configure(di.getService(WebkitErrorConfig::class.java).isDebugErrorScreenEnabled)
        } else {
            pageConfigurator.config()
        }

        startupTracker.execute()
        // The retry listener is resolved only now, after the fragment and views are in di.
        pageView.errorAction = di.getService(ErrorRetryListenerProvider::class.java)

        // Each chain runs only when its view exists and returns a job. The startup-actions trace
        // then spans from that call until the job completes.
        pageView.webKitView?.executeStartupActions(actions)
            ?.also { traceConfig.startupActionsTrace.start() }
            ?.invokeOnCompletion { traceConfig.startupActionsTrace.end() }
        pageView.componentView?.runNativeActions(actions)
            ?.also { traceConfig.startupActionsTrace.start() }
            ?.invokeOnCompletion { traceConfig.startupActionsTrace.end() }

        // Tracking of the URL and action names goes out before the page load begins.
        sendPageActions()
        loadTargetPage()
        // Runs only when the fragment is already resumed. viewReady is still false here, so this
        // call only sends page tracking, sends the extras and hides the keyboard. It returns before
        // onShow and the result-provider registration, and it calls super.onResume() again outside
        // the lifecycle.
        if (isResumed) onResume()
        // Setting viewReady after the onResume call above keeps that call from reaching onShow and
        // the result-provider registration.
        viewReady.set(true)
        popNavigation()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden state from show and hide transactions is passed to the tracker separately from
        // pause and resume.
        visibilityTracker?.setHidden(hidden)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Request code 122 is forwarded on "PermissionTopic" instead of going to super. Only the
        // first permission and its result are sent. An empty array sends a null permission or a
        // denied result.
        if (requestCode == 122) {
            val bundle = Bundle().apply {
                putString("permission", permissions.firstOrNull())
                putInt("grantResult", grantResults.firstOrNull() ?: PackageManager.PERMISSION_DENIED)
            }

            // The bundle is published on the event bus instead of being handled here. The
            // permissionsresult path is not passed to super.
            EventBridge.dispatch("PermissionTopic", bundle)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that arrive while the host activity is finishing or destroyed are dropped, super
        // included, so no handler acts on that activity.
        if (activity?.isFinishing == true || activity?.isDestroyed == true) {
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
        activityResultHandler.dispatchPageResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without an "args_uri" argument the method returns here, which skips the host listener,
        // the provider registration and the trace interceptor registration.
        arguments?.getParcelable<Uri>("args_uri")?.also {
            initialUri = it
            traceConfig.start(initialUri.toString(), requireContext())
        } ?: return
        // Null when the host context does not implement WebkitPageConfigProvider.
        hostListener = context as? WebkitPageConfigProvider
        activityResultProvider.register()
        di.configure {
            registerFactory(TraceInterceptor::class.java, traceConfig.traceInterceptor)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Merging needs the activity, and resolving needs targetUrl, so both depend on initialUri
        // from onAttach.
        val mergedPageConfig = mergeConfigs()
        val pageConfig = WebkitPage.resolvePageConfig(targetUrl, mergedPageConfig)
        val errorConfig = WebkitErrorConfigProvider.errorConfig
        di.configure {
            // The container is initialised with the context before the registrations in this
            // block.
            init(requireContext())
            registerSingleton(FragmentActivity::class.java, requireActivity())
            injectInstance(WebkitLoggerConfig(errorConfig.isDebugErrorScreenEnabled, "WebkitLog"))
            injectInstance(pageConfig)
            injectInstance(errorConfig)
        }

        // Adds a logcat appender for the VERBOSE and ERROR levels to the logger config resolved
        // from di.
        logger.addAppender(
            listOf(LogLevel.VERBOSE, LogLevel.ERROR),
            LogcatLogger()
        )

        // The first read of urlResolver resolves it from the container initialised above. Its
        // result is registered as the Uri service.
        val uri = urlResolver.resolve(initialUri)
        di.configure {
            registerFactory(Uri::class.java, uri)
        }

        // Each configured behaviour interceptor receives the query-param tracker and the behaviour
        // collection.
        this.pageConfig.interceptors.configBehaviourInterceptor.forEach { handler ->
            handler.handle(pageTracker, behaviourCollection)
        }

        // super.onCreate runs only after the container is configured.
        super.onCreate(savedInstanceState)
        webkitLogger.info("New WebkitPageFragment created to load the deeplink: \'$initialUri\'.")
    }

    @SuppressLint
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        traceConfig.lifecycleTrace.beginTrace(PageTrace.UiCreationTrace)
        // A recreated view, for example after a back-stack return, reuses the existing page view.
        // The UiCreationTrace above still begins on every call.
        if (this::pageView.isInitialized) return pageView.view

        val appConfig = di.getService(WebkitAppConfig::class.java)
        val fragmentManager = requireActivity().supportFragmentManager
        pageView = WebkitPageView(
            inflater,
            container,
            fragmentManager,
            errorConfig,
            pageApi,
            appConfig.interceptors.errorScreenInterceptor
        )

        // A WebkitStartupException shows the error state, but the refresh configurator and the
        // visibility tracker below are still created.
        try {
            if (featureFlags.isWebkitComponentEnabled()) {
                pageView.addComponentView(requireActivity())
                di.configure {
                    registerFactory(WebkitComponentView::class.java, pageView.componentView)
                }
            } else {
                // With the async flag on, this fragment is passed as the startup listener, and
                // onViewCreated then skips calling onStartupSuccess itself.
                pageView.addWebView(
                    if (featureFlags.isAsyncWebkitViewEnabled(requireContext())) this else null
                )
            }
        } catch (exception: WebkitStartupException) {
            showStartupError(exception)
        }

        // Assumes the page view always provides a refresh layout. The !! throws if it is null.
        refreshConfigurator = WebKitRefreshConfigurator(pageView.refreshLayout!!)

        visibilityTracker = WebkitViewVisibilityTracker(pageView.webKitView, pageView.componentView, featureFlags)

        return pageView.view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions are dropped before the views are destroyed. The views are touched only if
        // onCreateView ever built pageView.
        eventTracker.unsubscribeAll()
        if (this::pageView.isInitialized) {
            pageView.webKitView?.destroy()
            pageView.componentView?.destroy()
        }
        activityResultProvider.unregister()
    }

    override fun onPause() {
        super.onPause()
        // Before startup completes, a pause does nothing beyond super.
        if (!viewReady.get()) return
        traceConfig.tracer?.cancelTrace("view_paused")
        webkitLogger.info("onViewDisappeared - onPause")
        visibilityTracker?.onHide()
        // Metrics are flushed on each pause after the trace is cancelled and the view is marked
        // hidden.
        metrics.flush()
        if (wasPaused.get()) {
            wasPaused.set(false)
        }
    }

    override fun onResume() {
        super.onResume()
        pageLifecycle.track()
        metrics.sendExtras(customExtras)

        // The keyboard is hidden on every resume, even before startup finishes.
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (imm?.isAcceptingText == true) {
            imm.hideSoftInputFromWindow(requireView().windowToken, 0)
        }

        if (!viewReady.get()) return
        webkitLogger.info("onViewAppeared - onResume")
        visibilityTracker?.onShow()
        activityResultProvider.register()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        refreshConfigurator?.saveRefreshMode(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view recreated after startup does not run startup again and keeps the first
        // savedState.
        if (viewReady.get()) return
        savedState = savedInstanceState
        if (!featureFlags.isAsyncWebkitViewEnabled(requireContext())) onStartupSuccess()
    }

    private fun mergeConfigs(): WebkitPageConfig {
        val parentConfig = (parentFragment as? WebkitPageConfigProvider)?.getPageConfig() ?: WebkitPageConfig()
        // A host that does not implement WebkitPageConfigProvider contributes an empty config. The
        // activity's config is merged with the parent fragment's.
        val selfConfig = (requireActivity() as? WebkitPageConfigProvider)?.getPageConfig() ?: WebkitPageConfig()
        // Each source defaults to an empty WebkitPageConfig when its host does not implement
        // WebkitPageConfigProvider.
        return selfConfig.merge(parentConfig)
    }

    private val targetUrl: String
        get() = initialUri.getQueryParameter("url") ?: ""

    /**
     * With a null exception only the unavailable-webview screen is shown, and nothing is logged or
     * tracked.
     */
    private fun showStartupError(exception: WebkitStartupException?) {
        pageView.showPage(
            PageState.ErrorState(
                ErrorDescriptor.GenericError(WebkitPageError.UNAVAILABLE_WEBVIEW_ERROR),
            )
        )
        exception?.message?.let { webkitLogger.error(it) }
        exception?.also { metrics.trackStartupError(it) }
    }

    /**
     * Runs the NavigationAction component only when the host is an AbstractActivity that has one.
     */
    private fun popNavigation() {
        val iActivity = requireActivity() as? AbstractActivity
        val navigation = iActivity?.getComponent(NavigationAction::class.java)
        navigation?.run()
    }

    private fun sendPageActions() {
        val appConfig = di.getService(WebkitAppConfig::class.java)
        // Reports the target URL, the action names and whether the app config is complete.
        pageApi.trackQueryParams(
            targetUrl,
            actions.map { it.action },
            appConfig.isComplete
        )
    }

    fun loadTargetPage() {
        loadPage(targetUrl)
    }

    fun loadPage(pageUrl: String) {
        val appConfig = di.getService(WebkitAppConfig::class.java)
        // Validation uses the current WebkitAppConfig from di. Only a ValidUrl result starts a
        // load.
        UrlValidator(appConfig).validate(pageUrl).let { validation ->
            when (validation) {
                is ValidUrl -> {
                    traceConfig.lifecycleTrace.beginTrace(PageTrace.WebviewLoadTrace)
                    // Both view types receive the same URL after toHttpsIfNeeded, and whichever
                    // view is null is skipped.
                    pageView.webKitView?.load(pageUrl.toHttpsIfNeeded())
                    pageView.componentView?.loadUrl(pageUrl.toHttpsIfNeeded())
                }
                is UrlValidationError -> {
                    pageView.showPage(
                        PageState.ErrorState(
                            ErrorDescriptor.GenericError(
                                validation.errorCode,
                                pageUrl
                            )
                        )
                    )
                    // The error code's enum name is lowercased for the trace, so a constant named
                    // FOO_BAR is reported as foo_bar.
                    traceConfig.lifecycleTrace.completeWithError(
                        "invalid_url",
                        validation.errorCode.name.lowercase()
                    )
                }
            }
        }
    }

    /**
     * A pull to refresh always reloads the deeplink target, even after loadPage has loaded another
     * URL.
     */
    override fun onRefresh() = loadTargetPage()

    override fun onStartupError(exception: WebkitStartupException) = showStartupError(exception)

    companion object {
        // The Uri is stored under "args_uri", the key onAttach reads.
        fun newInstance(uri: Uri?) = WebkitPageFragment().apply {
            arguments = Bundle().apply {
                putParcelable("args_uri", uri)
            }
        }
    }
}
