/*
 * Hosts a web view inside a Flox screen and switches between a spinner, an error view and the web
 * content as FloxWebViewDelegate reports page events through PageStateListener. Callers call load
 * to store the URL and session mode, but nothing loads until the view is attached, because
 * onAttachedToWindow calls reload. reload asks LoginHelper whether the page can load now. If it
 * can, onPrevious loads the URL with its auth token; if not, the login screen opens and all three
 * views are hidden. The errorShown flag keeps a failed page hidden until showLoading clears it.
 */
package app.fenrerio.webview

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import common.contract.StepListener
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.errorhandler.UIErrorHandler
import com.quanerex.android.flox.engine.FloxIds
import com.quanerex.android.flox.engine.FloxLayouts
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent
import com.quanerex.android.ui.widgets.ErrorView
import com.quanerex.android.ui.widgets.MeliSpinner
import flox.support.getFlox
import landing.PullToRefreshController

class FloxWebView(context: Context, private val floxInstanceId: String) :
    RelativeLayout(context), PageStateListener, StepListener {
    private lateinit var url: String
    /**
     * Set by showError and cleared by showLoading; onContentLoaded checks it so that a later
     * fade-in does not reveal the web view over the error screen.
     */
    private var errorShown = false
    var webViewComponent: WebViewComponent
    private var errorView: ErrorView
    private var spinner: MeliSpinner
    private var swipeRefreshLayout: SwipeRefreshLayout
    private var loginHelper: LoginHelper
    private var refreshHelper: PullToRefreshController

    init {
        LayoutInflater.from(context).inflate(FloxLayouts.flox_webview, this)
        errorView = findViewById<ErrorView>(FloxIds.flox_webview_error_view)!!
        webViewComponent = findViewById<WebViewComponent>(FloxIds.flox_webview_component)!!
        spinner = findViewById<MeliSpinner>(FloxIds.flox_webview_spinner)!!
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(FloxIds.flox_webview_swipe_refresh)!!
        // The delegate must exist before attach because onAttachedToWindow and
        // onDetachedFromWindow cast it to FloxWebViewDelegate to arm and cancel the fade-in; with
        // any other delegate type those calls are skipped.
        webViewComponent.delegate = FloxWebViewDelegate(
            floxInstanceId,
            this
        ) // set before onAttachToWindow
        // Listens for login_finish events from construction on; onDetachedFromWindow removes the
        // registration.
        loginHelper = LoginHelper(this, context)
        loginHelper.registerListener()
        refreshHelper = PullToRefreshController(swipeRefreshLayout)
    }

    private fun hideViews() {
        spinner.visibility = View.GONE
        errorView.visibility = View.GONE
        webViewComponent.visibility = View.INVISIBLE
    }

    override fun showLoading() {
        // During a pull-to-refresh the swipe indicator already shows progress, so the spinner only
        // appears for other loads; errorShown is reset so the next onContentLoaded may reveal the
        // page.
        if (!swipeRefreshLayout.isRefreshing) spinner.visibility = View.VISIBLE
        errorView.visibility = View.GONE
        webViewComponent.visibility = View.INVISIBLE
        errorShown = false
    }

    /**
     * errorCode may be null, the interface default, and is passed to UIErrorHandler as is; the
     * error button calls reload, so a retry goes through the same login check as the first load.
     */
    override fun showError(context: Context, errorCode: Int?) {
        val errorModel = UIErrorHandler.createErrorScreen(context, errorCode)
        errorView.apply {
            setTitle(errorModel.title)
            setSubtitle(errorModel.message)
            setImage(errorModel.imageRes)
            setButton(errorModel.buttonText) { reload() }
        }
        webViewComponent.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        errorShown = true
    }

    /**
     * The delegate calls this on an external 401 while logged out; switching the mode to
     * "required" before reload means the retry is checked by needsLogin under that mode and may go
     * to openLogin instead of the page.
     */
    override fun onAuthRequired() {
        loginHelper.setSessionMode("required")
        reload()
    }

    override fun onContentLoaded() {
        // Ends both progress indicators; the web view only becomes visible if no error was shown
        // since the last showLoading.
        refreshHelper.hideRefreshIndicator()
        spinner.visibility = View.GONE
        if (!errorShown) webViewComponent.visibility = View.VISIBLE
    }

    override fun getViewForAnimation(): WebViewComponent = webViewComponent

    /**
     * needsLogin is true when a user is logged in or the session config does not require login;
     * then the page loads, otherwise the login activity starts and the spinner, error view and web
     * view are all hidden.
     */
    fun reload() {
        if (loginHelper.needsLogin()) {
            onPrevious()
        } else {
            loginHelper.openLogin()
            hideViews()
        }
    }

    /**
     * Only stores state: nothing loads until reload runs, normally from onAttachedToWindow. load
     * must come first because url is lateinit and onPrevious reads it. A null refreshMode leaves
     * pull-to-refresh off.
     */
    fun load(url: String, sessionMode: String?, refreshMode: String?) {
        this.url = url
        loginHelper.setSessionMode(sessionMode)
        if (refreshMode != null) startRefresh(refreshMode)
    }

    fun startRefresh(refreshMode: String) {
        refreshHelper.apply {
            setRefreshMode(refreshMode)
            enableRefresh(refreshLayoutListener, webViewComponent.webView)
        }
    }

    /**
     * Dispatches a "back" event to the Flox cached for floxInstanceId; if there is none, nothing
     * happens.
     */
    override fun onNext() {
        val flox = getFlox(floxInstanceId, context)
        flox?.dispatchEvent(FloxEvent.FloxEventBuilder<Any>().build("back"))
    }

    /**
     * Each attach calls reload and then arms a new fade-in, which the delegate runs on the next
     * onPageStarted.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        reload()
        (webViewComponent.delegate as? FloxWebViewDelegate)?.setPendingAction()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loginHelper.unregisterListener()
        (webViewComponent.delegate as? FloxWebViewDelegate)?.cancelPendingAction()
    }

    /**
     * Only URIs that LinkHandlerRegistry supports are loaded, with the token from buildRequest,
     * which may be null. Any other URL shows the error screen with no status code and logs a
     * TrackableException naming the module and current brick.
     */
    override fun onPrevious() {
        val parsedUrl: Uri = Uri.parse(url)
        if (loginHelper.isNativeUri(parsedUrl)) {
            val authenticatedUrl = loginHelper.buildRequest(url)
            webViewComponent.loadUrlWhenReady(authenticatedUrl.url, authenticatedUrl.authToken)
        } else {
            showError(context)
            val flox = getFlox(floxInstanceId, context)
            val exceptionMessage =
                "Null or invalid url $url. Was sent to webkit." + " ModuleName: ${flox?.moduleName}, BrickId: ${flox?.currentBrick}"
            CrashTracker.logException(TrackableException(exceptionMessage))
        }
    }

    /**
     * Because this is a getter, each read builds a new listener; every swipe calls reload and so
     * repeats the login check.
     */
    val refreshLayoutListener: SwipeRefreshLayout.OnRefreshListener
        get() =
            SwipeRefreshLayout.OnRefreshListener {
                reload()
            }

    fun updateRefreshMode(refreshMode: String) {
        startRefresh(refreshMode)
    }
}
