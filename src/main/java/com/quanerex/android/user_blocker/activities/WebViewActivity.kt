/*
 * Hosts a web flow in the webkit landing base, taking the page from a NavigationRequest extra or,
 * failing that, from the intent's data URI. Before the base onCreate runs, the URI gets extra
 * query parameters and is written back into intent.data. The configured behaviours set a "WEBVIEW"
 * tracking path and a no-op analytics info, switch off the collaborators shield, ask ZalroLio to
 * skip its redirect, and add navigation and a back action bar. Both URL hooks go through
 * shouldInterceptUrl: a URL equal to the "intercept" parameter ends the flow with a stack-clearing
 * deeplink. Modal requests animate in from and out to the bottom.
 */
package com.quanerex.android.user_blocker.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import actionbar.ActionItem
import app.fenrerio.tracking.NoOpAnalyticsBehaviour
import behaviours.BehaviourRegistry
import com.quanerex.android.action.bar.normal.ActionBarBehaviour
import com.quanerex.android.analytics.AnalyticsBehaviour
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour
import com.quanerex.android.commons.navigation.NavigationBehaviour
import com.quanerex.android.drasavel.TrackMode
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour
import com.quanerex.android.mivitra.landing.WebkitLandingActivity
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent
import com.quanerex.android.user_blocker.R
import com.quanerex.android.user_blocker.behaviours.ZalroLioBehaviour
import com.quanerex.android.user_blocker.configurations.DrasavelBehaviourConfiguration
import com.quanerex.android.user_blocker.utils.LinkNavigator
import com.quanerex.android.user_blocker.utils.ToolbarStyler
import intents.SafeIntent
import app.navigation3.NavigationRequest
import app.navigation3.NavigationRequest.Builder
import app.network8.WebLink
import java.util.HashMap

class WebViewActivity : WebkitLandingActivity() {

    /**
     * Read once in onCreate from the pre-rewrite URI; it stays null when there is no "intercept"
     * parameter, and then nothing is intercepted.
     */
    private var interceptUrl: String? = null
    private lateinit var uri: Uri
    /**
     * Set only when the launching intent has an "extra_linkable" extra, as createIntent adds.
     */
    private var linkable: NavigationRequest? = null

    private fun getTrackPath(): String = "WEBVIEW"

    /**
     * A "callback" query parameter wins over the default finish deeplink string resource, and both
     * requests clear the stack. For example, "?callback=x" opens x, and a URI without it opens the
     * resource deeplink.
     */
    private fun finishWithCallback() {
        val defaultRequest = Builder(
            "deeplink", getString(R.string.user_blocker_finish_deeplink))
            .clearStack(true)
            .build()

        val callback = uri.getQueryParameter("callback")
        val finishRequest = if (callback != null) {
            Builder("deeplink", callback).clearStack(true).build()
        } else {
            defaultRequest
        }

        LinkNavigator.open(finishRequest, this)
    }

    // Loading the "intercept" URL ends the web flow instead of navigating to it
    private fun shouldInterceptUrl(webview: WebViewComponent, url: String): Boolean {
        // The match is exact string equality, so a URL differing by as little as a trailing slash
        // or an extra query parameter is passed on to the base handler.
        return if (interceptUrl != null && url == interceptUrl) {
            finishWithCallback()
            true
        } else {
            super.onUrlOverride(webview, url)
        }
    }

    /**
     * super runs first so the base behaviours are registered. getBehaviour can return null, and
     * each adjustment below only applies when that behaviour is present.
     */
    @SuppressLint("CheckResult")
    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)
        behaviourCollection.getBehaviour(DrasavelBehaviour::class.java)?.apply {
            setConfiguration(DrasavelBehaviourConfiguration(
                getTrackPath(),
                HashMap<String, Any>(),
                TrackMode.NORMAL
            ))
        }
        behaviourCollection.getBehaviour(AnalyticsBehaviour::class.java)?.apply {
            trackingInfo = NoOpAnalyticsBehaviour.NO_OP
        }
        behaviourCollection.getBehaviour(CollaboratorsShieldBehaviour::class.java)?.apply {
            setEnabled(false)
        }
        behaviourCollection.getBehaviour(ZalroLioBehaviour::class.java)?.apply {
            requestSkipRedirect()
        }
        // Navigation and an action bar with a single "BACK" item are added on top of the base set.
        behaviourCollection.add(NavigationBehaviour.createDefault())
        behaviourCollection.add(
            ActionBarBehaviour.Builder()
            .withActionItem(ActionItem.of("BACK")).build()
        )
    }

    override fun close() {
        // For a modal request, the exit slides down while the app stays in focus, mirroring the
        // entry animation set in onCreate.
        if (linkable?.isModal == true) {
            overridePendingTransition(R.anim.keep_app_focus, R.anim.slide_out_bottom)
        }
        super.close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent.hasExtra("extra_linkable")) {
            linkable = intent.getParcelableExtra("extra_linkable")
        }

        // Without a request, or with one whose link is null or empty, the page comes from
        // intent.data, falling back to Uri.EMPTY when that is null.
        uri = if (linkable?.link.isNullOrEmpty()) {
            intent.data ?: Uri.EMPTY
        } else {
            Uri.parse("").buildUpon()
                .appendQueryParameter("url", linkable?.link)
                .build()
        }

        setTitle("")
        // Read before the rewrite below, so it comes from the original URI and not from the added
        // parameters.
        interceptUrl = uri.getQueryParameter("intercept")

        with(uri.buildUpon()) {
            // use_web_title=false is added only when the URI already carries a "title" parameter.
            if (uri.getQueryParameter("title") != null) {
                appendQueryParameter("use_web_title", "false")
            }
            appendQueryParameter("accessToken", AuthenticationFacade.getAccessToken())
            // Everything is written into intent.data before super.onCreate, so anything that reads
            // intent.data while the base activity is created sees the added parameters, including
            // the access token.
            intent.data = build()
        }

        super.onCreate(savedInstanceState)
        // Applied after super.onCreate: a modal request slides up from the bottom and gets the
        // CLOSE navigation style.
        if (linkable?.isModal == true) {
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.keep_app_focus)
            ToolbarStyler.applyNavigationStyle(this, "CLOSE")
        }
    }

    override fun onRequestIntercept(webview: WebViewComponent, request: WebLink): Boolean =
        shouldInterceptUrl(webview, request.uri.toString())

    override fun onUrlOverride(webview: WebViewComponent, url: String): Boolean =
        shouldInterceptUrl(webview, url)

    companion object {
        // Puts the request under "extra_linkable", the key onCreate checks to pick the link and
        // the modal animations.
        fun createIntent(context: Context, linkable: NavigationRequest): Intent =
            SafeIntent(context)
                .setClass(context, WebViewActivity::class.java)
                .apply { putExtra("extra_linkable", linkable) }
    }
}
