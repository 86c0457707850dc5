/*
 * Renders a page's visual state inside one inflated layout by switching which of its views are
 * visible. The constructor inflates the root and looks up the spinner, toolbar, refresh layout,
 * error layout and containers. The web and component views stay null until addWebView or
 * addComponentView creates them, and until then every visibility call skips them. showPage sends
 * each PageState to one private routine, showError reports tracking data and may hand the error to
 * an interceptor, and showErrors pushes a detail fragment.
 */
package com.quanerex.android.mivitra.page.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.webkit.appconfig.WebkitErrorConfig
import app.callbacks.ErrorScreenInfo
import app.color.hide
import app.color.show
import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.WebkitStartupListener
import com.quanerex.android.mivitra.page.config.pageinterceptors.ErrorScreenInterceptor
import com.quanerex.android.mivitra.page.error.QueryParamErrorInfo
import com.quanerex.android.mivitra.page.ui.error.ErrorRetryListenerProvider
import com.quanerex.android.mivitra.page.ui.error.QueryParamErrorDetailFragment
import com.quanerex.android.mivitra.page.ui.snackbar.SnackbarDescriptor
import com.quanerex.android.ui.widgets.MeliSpinner
import com.quanerex.android.uicomponents.toolbar.MeliToolbar
import app.emptystate.EmptyStateView
import resources2.Layouts
import resources2.ViewIds
import app.resources5.Colors
import app.webview.tracking.TrackingReporter
import app.uri.FeatureFlags

internal class WebkitPageView(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    private val fragmentManager: FragmentManager,
    private val webkitErrorConfig: WebkitErrorConfig,
    private val pageDrasaVelTracker: TrackingReporter,
    private val errorScreenInterceptor: ErrorScreenInterceptor?
) : PageUiRenderer {

    var webKitView: WebKitView? = null
    private set
    var componentView: WebkitComponentView? = null
    private set
    /**
     * When set, showError turns the error image into a retry button that runs this provider's
     * listener, but only while the toolbar exists and is not visible.
     */
    var errorAction: ErrorRetryListenerProvider? = null
    private val errorDescriptorHelper = FeatureFlags()
    /**
     * Inflated without attaching to parent, so the owner must add this root itself; it is declared
     * above the lookups because properties initialize in order and each lookup searches this root.
     */
    val view = layoutInflater.inflate(Layouts.fragment_webkit_page, parent, false)

    private var spinner: MeliSpinner? = findRequiredView(ViewIds.spinner)
    var toolbar: MeliToolbar? = findRequiredView(ViewIds.toolbar)
    private set
    var refreshLayout: SwipeRefreshLayout? = findRequiredView(ViewIds.webrefresh)
    private set
    private var errorLayout: RelativeLayout? = findRequiredView(ViewIds.webkit_error_layout)
    private var fallbackContainer: FrameLayout? = findRequiredView(ViewIds.fallback_container)
    private var webViewContainer: FrameLayout? = findRequiredView(ViewIds.webview_container)
    private var errorImage: ImageView? = findRequiredView(ViewIds.loading_error_im)

    /**
     * The panel background colour is applied only when the flag check on this view's context
     * passes.
     */
    init {
        if (errorDescriptorHelper.isFragmentBackgroundEnabled(view.context)) {
            view.setBackgroundResource(Colors.panelBackgroundColor)
        }
    }

    /**
     * Idle shows the spinner, Done reveals the web and component views, ErrorState draws an error
     * and EmptyState draws the given empty-state view.
     */
    override fun showPage(state: PageState) {
        when (state) {
            is PageState.ErrorState -> showError(state.error)

            PageState.Idle -> showLoading()
            PageState.Done -> showEmptyState()
            is PageState.EmptyState -> renderEmptyState(state.emptyState)
        }
    }

    /**
     * Draws the empty state into the web view container and makes only that container visible; the
     * component view is not touched.
     */
    private fun renderEmptyState(emptyState: EmptyStateView) {
        webViewContainer?.let { emptyState.show(view.context, it) }
        webViewContainer?.let { it.show() }
        refreshLayout?.setRefreshing(false)
        errorLayout?.let { it.hide() }
        spinner?.let { it.hide() }
        webKitView?.let { it.hide() }
    }

    private fun showLoading() {
        // While pull-to-refresh is active its own indicator shows progress, so only the spinner is
        // hidden; a null refresh layout takes the else branch.
        if(refreshLayout?.isRefreshing == true) {
            spinner?.let { it.hide() }
        }
        else {
            spinner?.let { it.show() }
            errorLayout?.let { it.hide() }
            webKitView?.let { it.hide() }
            componentView?.let { it.hide() }
            webViewContainer?.let { it.hide() }
        }
    }

    private fun showEmptyState() {
        refreshLayout?.setRefreshing(false)
        webKitView?.let { it.show() }
        errorLayout?.let { it.hide() }
        componentView?.let { it.show() }
        spinner?.let { it.hide() }
        webViewContainer?.let { it.hide() }
    }

    /**
     * Shows the error layout and hides every content view; it runs only after the descriptor has
     * drawn into the fallback container.
     */
    private fun showWebView() {
        refreshLayout?.setRefreshing(false)
        errorLayout?.let { it.show() }
        spinner?.let { it.hide() }
        webKitView?.let { it.hide() }
        componentView?.let { it.hide() }
        webViewContainer?.let { it.hide() }
    }

    override fun showErrors(qpResult: List<QueryParamErrorInfo>) {
        QueryParamErrorDetailFragment(qpResult).apply {
            this@WebkitPageView.fragmentManager.beginTransaction().run {
                replace(ViewIds.webkit_query_param_error_fragment_container, this@apply)
                addToBackStack(null)
                commit()
            }
        }
    }

    override fun showSnackbar(snackbar: SnackbarDescriptor) {
        snackbar.showSnackbar(view as ViewGroup)
    }

    private fun showError(descriptor: ErrorDescriptor) {
        // Hidden first so it stays visible only when an error action is set and the toolbar exists
        // but is gone or invisible.
        errorImage?.let { it.hide() }
        if (errorAction != null && toolbar != null && toolbar?.visibility != View.VISIBLE) {
            errorImage?.let { it.show() }
            errorImage?.setOnClickListener((errorAction as ErrorRetryListenerProvider).retryClickListener)
        }
        // Tracking is sent only when the error carries a code context.
        descriptor.error.errorCodeContext?.let {
            pageDrasaVelTracker.trackEvent(
                it.screen,
                it.errorValue,
                it.statusCode,
                it.detail
            )
        }
        // No interceptor gives true; an interceptor answering Handled gives false, and any other
        // result keeps the default screen.
        val shouldShowDefaultError = errorScreenInterceptor?.let {
            val result = it.intercept(
                ErrorScreenInfo(
                    descriptor.error.errorCodeContext?.errorValue,
                    descriptor.error.errorCodeContext?.detail
                )
            )
            result != ErrorScreenInterceptor.Result.Handled
        } ?: true
        if (shouldShowDefaultError) {
            // With no fallback container nothing is drawn and the visible views stay as they were.
            fallbackContainer?.let {
                descriptor.showError(it, webkitErrorConfig)
                showWebView()
            }
        }
    }

    /**
     * Each call adds a new WebKitView to the render container and replaces the held reference.
     */
    fun addWebView(miviTraListener: WebkitStartupListener?) {
        val webRender = findRequiredView<FrameLayout>(ViewIds.webkit_render_container)
        webKitView = WebKitView(
            context = webRender.context,
            startupListener = miviTraListener
        )
        webRender.addView(webKitView)
    }

    /**
     * Uses the caller's context rather than the container's; like addWebView it adds a new view on
     * every call.
     */
    fun addComponentView(context: Context) {
        val webRender = findRequiredView<FrameLayout>(ViewIds.webkit_render_container)
        componentView = WebkitComponentView(
            context = context
        )
        webRender.addView(componentView)
    }

    private fun <T : View> findRequiredView(id: Int): T = view.findViewById<T>(id) as T
}
