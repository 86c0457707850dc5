/*
 * Hosts a single login challenge in a WebView. onCreate registers the activity with the shared
 * ActivityTracker, lets the subclass fill challengeResponse through loadChallenge, and then loads
 * the URL from getPageUrl, so the challenge must be loaded before any URL is built. getPageConfig
 * keeps the parent's interceptors and passes merge a User-Agent header interceptor plus, for
 * recaptcha responses, a callback interceptor. buildChallengeUrl picks the matching challenge and
 * wraps its url with the redirect that getCallbackUrl decides. Errors open ErrorActivity, carrying
 * the authentication id when the response has one.
 */
package com.quanerex.android.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import app.webkit.appconfig.WebkitPageConfig
import app.webkit.appconfig.WebkitPageInterceptors
import app.webkit.interceptors.CallbackInterceptor
import app.webkit.interceptors.UserAgentInterceptor
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.commons.serialization.ParserFactory
import com.quanerex.android.login.api.LoginRequestException
import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.login.error.ErrorActivity
import com.quanerex.android.login.error.ErrorConfig
import login.tracking.TrackerFactory
import login.tracking.reportException
import loginutil.hasRecaptchaChallenge
import webview.interceptors.BeforeLoadUrlInterceptor
import webview.interceptors.NavigationInterceptor

/**
 * Base class for activities which hosts a webview and only display one challenge
 */
abstract class LoginAbstractChallengeWebViewActivity : LoginAbstractWebViewActivity(), LoginScreen {

    /**
     * Filled by subclasses in loadChallenge. While it is null, every reader below skips its
     * challenge work: no callback interceptor, no URL, no resume tracking and no authentication id
     * on the error screen.
     */
    internal open var challengeResponse: ChallengeResponseResource? = null
    private val tracker = TrackerFactory()

    /**
     * Builds the header map that getUserAgent reads the User-Agent value from.
     */
    private val userAgentProvider = HeaderBuilder()
    /**
     * Shared tracker singleton; this activity is added in onCreate and reported or removed in
     * onDestroy.
     */
    private val sessionManager = ActivityTracker.getInstance()
    // ---------------- to be implemented on subclasses ----------------

    /**
     * builds the challenge to be displayed, parsing it if needed
     * @param bundle the activity's savedInstanceState bundle, which may contain the passed challenge
     */
    internal abstract fun loadChallenge(bundle: Bundle?)

    /**
     * @param resource challenge response the challenge belongs to
     * @param challenge challenge information to build the uri response
     * decides the redirect uri to be used by the challenge
     */
    internal abstract fun getCallbackUrl(
        resource: ChallengeResponseResource,
        challenge: ChallengeResponseResource.Challenge
    ): Uri

    // ------------------------------------------------------------------

    private fun buildRequestHeaders(): List<BeforeLoadUrlInterceptor> {
        val userAgent = getUserAgent()
        // With no User-Agent value the list is empty, so no header interceptor is passed to merge.
        return userAgent?.let { listOf(UserAgentInterceptor(it)) } ?: listOf()
    }

    private fun buildResourceList(): List<NavigationInterceptor> = when {
        // The `== true` comparison turns a null challengeResponse into false, so the `!!` below
        // only runs after the response was seen as non-null.
        challengeResponse?.hasRecaptchaChallenge() == true -> listOf(
            CallbackInterceptor(challengeResponse!!)
        )
        else -> listOf()
    }

    override fun getPageConfig(): WebkitPageConfig {
        // The parent's interceptors, which hold the session-less behaviour handler, are kept, and
        // the ones built here are passed to merge.
        val defaultInterceptors = super.getPageConfig().interceptors
        val requestHeadersInterceptor = buildRequestHeaders()
        val resourcesInterceptors = buildResourceList()

        return WebkitPageConfig(
            interceptors = defaultInterceptors.merge(
                WebkitPageInterceptors(
                    beforeLoadUrlInterceptors = requestHeadersInterceptor,
                    navigationInterceptors = resourcesInterceptors
                )
            )
        )
    }

    internal fun parseChallengeResponse(data: String): ChallengeResponseResource {
        return ParserFactory.getDefault().fromJson(data, ChallengeResponseResource::class.java)
    }

    internal fun buildChallengeUrl(): String? {
        // Yields null when there is no response, when no challenge matches, or when the match has
        // no url; only the last case is reported.
        challengeResponse?.let { challengeResponse ->
            challengeResponse.findChallenge()?.let { challenge ->
                val challengeUrl = challenge.url
                if (challengeUrl == null) {
                    reportException(
                        TrackableException(
                            "Login: could not obtain the url to build a valid url to webview, with challenge type: " +
                                challengeResponse.type
                        )
                    )
                    // This return leaves buildChallengeUrl itself, because let is inline, not just
                    // the lambda.
                    return null
                }
                val redirectionUri = getCallbackUrl(
                    resource = challengeResponse, challenge = challenge
                )
                // The deeplink factory combines the challenge's url with the subclass's callback
                // uri, and the result is the string loaded in the WebView.
                return loginDeeplink.buildRedirectUri(
                    challengeUrl,
                    redirectionUri.toString()
                ).toString()
            }
        }
        return null
    }

    /**
     * Takes the first challenge whose code equals the response type or the literal "recaptcha".
     * For example, with type "x" and challenges [recaptcha, x], the recaptcha entry wins because
     * it comes first. A null list gives null.
     */
    private fun ChallengeResponseResource.findChallenge() = challenges?.firstOrNull {
        it.code == type || it.code.equals("recaptcha")
    }

    private fun getUserAgent(): String? {
        // The headers are rebuilt on each call from the application and the current flow's client
        // id; a missing key yields null.
        return userAgentProvider.buildHeaders(
            application,
            LoginFlowManager.getInstance().clientId
        ).get("User-Agent") as String?
    }

    internal fun Intent.getResponseFromIntent(): String? {
        val extra = getStringExtra(RESPONSE_INTENT_EXTRA)
        // An empty extra counts as absent, so "" lets a caller's `?:` chain fall through to the
        // saved bundle.
        return if (extra.isNullOrEmpty()) null else extra
    }

    internal fun Bundle.getResponseFromBundle(): String? {
        // Same rule as getResponseFromIntent, for the saved-state bundle under the same key.
        val extra = getString(RESPONSE_INTENT_EXTRA)
        return if (extra.isNullOrEmpty()) null else extra
    }
    // ----------------- activity life cycle ---------------------

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        sessionManager.addActivity(this)
        // Must run before loadWebPage, because getPageUrl builds its URL from challengeResponse.
        loadChallenge(bundle)
        loadWebPage(getPageUrl(), headerTitle)
    }

    override fun onDestroy() {
        // A finishing activity is reported as closed. One destroyed without finishing, as on
        // recreation, is only removed from the tracker.
        if (isFinishing) {
            sessionManager.onActivityClosed(this)
        } else {
            sessionManager.removeActivity(this)
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen tracks the challenge again. The tracker
        // is chosen by whether the response has an authentication id.
        challengeResponse?.let { challenge ->
            tracker
                .trackerFor(challenge.hasAuthenticationId())
                .trackChallenge(challenge, mapOf())
        }
    }

    // ---------------- common UI methods --------------

    override fun showError(exception: LoginRequestException) = showErrorActivity(exception)

    /**
     * builds the error screen to be shown with specific information of the exception thrown
     */

    @VisibleForTesting
    fun showErrorActivity(exception: LoginRequestException) {
        // The screen name is always this base class's name, whichever subclass is showing the
        // error.
        val errorConfig = ErrorConfig.Builder()
            .setScreenName(LoginAbstractChallengeWebViewActivity::class.java.name)
        exception.exceptionType?.let { errorConfig.setExceptionType(it) }

        val bundle = Bundle()
        bundle.putSerializable("error_config", errorConfig.build())

        val intent = Intent(application, ErrorActivity::class.java)
        intent.putExtras(bundle)

        // The authentication_id extra is added only when the response has one.
        challengeResponse?.let {
            challengeResponse?.takeIf { it.hasAuthenticationId() }?.let { challenge ->
                intent.putExtra(
                    "authentication_id",
                    challenge.authenticationId
                )
            }
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Progress hooks do nothing here, since the page shows its own loading.
     */
    override fun showProgress() {}

    override fun hideProgress() {}

    companion object {
        /**
         * The same key is read from the intent extras and from the saved bundle.
         */
        private const val RESPONSE_INTENT_EXTRA = "response"
    }
}
