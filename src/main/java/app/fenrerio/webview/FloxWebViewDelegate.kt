/*
 * Receives the web view component's events for one Flox instance and turns them into state changes
 * on its PageStateListener or into navigation through UrlRouter. Every intercepted request and
 * overridden URL is passed to UrlRouter with the cached Flox, and both callbacks return true. HTTP
 * errors on external requests become error screens or an auth retry, and load errors always show
 * the error screen. setPendingAction arms a FadeInAnimation that runs on onPageStarted, and
 * onAnimationStarted then reports the content as loaded.
 */
package app.fenrerio.webview

import android.content.Context
import android.net.Uri
import app.animation2.AnimatedView
import app.animation2.FadeInAnimation
import app.network8.ErrorInfo
import app.network8.WebLink
import app.network8.WebResponseWrapper
import app.webview2.ResultCallback
import app.webview2.WebViewEvents
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.flox.engine.FloxCache
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent
import flox.webbridge.FloxBridgeDispatcher

class FloxWebViewDelegate(
    private val floxInstanceId: String,
    private val pageListener: PageStateListener
) : WebViewEvents, AnimatedView {
    private var pendingAction: FadeInAnimation? = null

    /**
     * UrlRouter is one shared object, so each new delegate replaces the handler built by earlier
     * ones; if the Flox or its context is missing, the old handler stays.
     */
    init {
        UrlRouter.initUrlHandler(FloxCache.getFlox(floxInstanceId))
    }

    override fun onRequestIntercept(
        webviewComponent: WebViewComponent,
        webKitResourcesRequest: WebLink
    ): Boolean {
        UrlRouter.route(webKitResourcesRequest.uri, FloxCache.getFlox(floxInstanceId))
        return true
    }

    override fun onUrlOverride(webviewComponent: WebViewComponent, url: String): Boolean {
        UrlRouter.route(Uri.parse(url), FloxCache.getFlox(floxInstanceId))
        return true
    }

    /**
     * Returns true when the error is dealt with here, which makes onResourceRequest stop. Only
     * external requests count: a 403 shows a 403 error, a 401 while logged in shows the 401 error,
     * and a 401 while logged out calls onAuthRequired instead of showing an error. Everything else
     * returns false.
     */
    fun handleHttpError(request: WebLink, statusError: Int, context: Context): Boolean =
        if (request.isExternal && statusError == 403) {
            showError(context, 403)
        } else if (request.isExternal && statusError == 401 && AuthenticationFacade.isLoggedIn()) {
            showError(context, statusError)
        } else if (request.isExternal && statusError == 401) {
            pageListener.onAuthRequired()
            true
        } else {
            false
        }

    override fun onResourceRequest(
        webviewComponent: WebViewComponent,
        request: WebLink,
        errorResponse: WebResponseWrapper
    ) {
        val statusError = errorResponse.statusCode
        if (handleHttpError(request, statusError, webviewComponent.context)) {
            return
        }
        // Reached only for errors handleHttpError left alone: an external 500, for example, shows
        // an error with code 500, while a non-external request shows nothing here.
        if (request.isExternal) {
            pageListener.showError(webviewComponent.context, errorResponse.statusCode)
        }
        // A 404 is logged whether or not the request is external, so an external 404 both shows
        // the error screen and is logged.
        if (errorResponse.statusCode == 404) {
            val flox = FloxCache.getFlox(floxInstanceId)
            CrashTracker.logException(
                TrackableException(
                    "The URL ${request.uri} not found." +
                        " ModuleName: ${flox?.moduleName}, BrickId: ${flox?.currentBrick}"
                )
            )
        }
    }

    override fun onJsMessage(
        component: WebViewComponent?,
        message: String?,
        payload: Any?,
        callback: ResultCallback?
    ) {
        // Messages are dropped when no Flox is cached for this instance; otherwise message,
        // payload and callback go to FloxBridgeDispatcher.
        FloxCache.getFlox(floxInstanceId)?.let { FloxBridgeDispatcher.dispatch(it, message, payload, callback) }
    }

    /**
     * Always returns true so that handleHttpError can use it as its handled result.
     */
    private fun showError(context: Context, statusCode: Int): Boolean {
        pageListener.showError(context, statusCode)
        return true
    }

    override fun onPageFinished() {
        pageListener.showLoading()
    }

    override fun onReceivedError(
        webviewComponent: WebViewComponent,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        pageListener.showError(webviewComponent.context, errorCode)
    }

    override fun getViewForAnimation(): WebViewComponent = pageListener.getViewForAnimation()

    /**
     * Runs the fade-in armed by setPendingAction, if there is one; with none armed, a page start
     * changes nothing here.
     */
    override fun onPageStarted() {
        pendingAction?.run()
    }

    /**
     * Each call creates a new FadeInAnimation with this delegate as its AnimatedView, so
     * getViewForAnimation supplies the hosting view's web component.
     */
    fun setPendingAction() {
        pendingAction = FadeInAnimation(this)
    }

    fun cancelPendingAction() {
        pendingAction?.cancel()
    }

    override fun onRequestLoad(
        webviewComponent: WebViewComponent,
        request: WebLink,
        error: ErrorInfo
    ) {
        pageListener.showError(webviewComponent.context, error.code)
    }

    /**
     * Content counts as loaded when the fade-in starts, not when the page finishes; at that point
     * onContentLoaded hides the spinner and shows the web view.
     */
    override fun onAnimationStarted() {
        pageListener.onContentLoaded()
    }
}
