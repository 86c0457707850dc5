/*
 * Turns a deep link from an external challenge into a challenge response resource and passes it to
 * the challenge handlers. resolve takes the URI from the captcha token. parseDeepLink stores the
 * required challenge code, tracking id and href in fields, along with the optional restart flag.
 * buildResource then reads those fields, so parsing must come first, and the fields keep their
 * values between calls. When the restart param is present, the resource gets a fresh navigation
 * and goes through the redirect handler; otherwise the regular challenge handler takes it.
 */
package com.quanerex.android.login

import android.app.Application
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.login.api.data.LoginTransactionResource
import app.net.UriParams
import login.tracking.reportException

class ExternalChallengeResolver(private val application: Application) : ChallengeResponseParser() {

    private var challengeCode: String? = null

    private var trackingId: String? = null

    private var href: String? = null

    private var restartParam: String? = null

    /**
     * Builds navigation from the current client id and login type. A NullPointerException here is
     * reported and turned into null, so the redirect still runs, only without navigation.
     */
    private fun createNavigation(): LoginTransactionResource.Navigation? =
        try {
            val clientId = LoginFlowManager.getInstance().clientId
            val loginType = ActivityTracker.getInstance().loginType
            NavigationBuilder.buildNavigation(
                application,
                null,
                clientId,
                null,
                null,
                null,
                loginType
            )
        } catch (e: NullPointerException) {
            reportException(
                TrackableException("Login: invalid client id in ExternalChallengeResolver", e)
            )
            null
        }

    /**
     * The response code is the stored challenge code, and the query params left over after parsing
     * are applied on top by the inherited applyParamsToResponse.
     */
    private fun buildResponse(queryParamMap: Map<String, String>) =
        ChallengeResponseResource.Response().apply {
            code = this@ExternalChallengeResolver.challengeCode
            applyParamsToResponse(this, queryParamMap)
        }

    private fun buildResource(queryParamMap: Map<String, String>) =
        ChallengeResponseResource().apply {
            // Embedded and its login object must exist before the tracking id is written into them
            // below.
            embedded = ChallengeResponseResource.Embedded()
            embedded.login = LoginTransactionResource()
            addResponse(buildResponse(queryParamMap))
            type = this@ExternalChallengeResolver.challengeCode
            embedded.login.trackingId = this@ExternalChallengeResolver.trackingId
            this@ExternalChallengeResolver.href?.let { addLink("self", it) }
        }

    /**
     * Returns the value, or throws when the key is absent or empty: for "?challenge_code=&href=x",
     * challenge_code fails.
     */
    private fun requireParam(queryParamMap: Map<String, String>, paramKey: String): String =
        queryParamMap[paramKey]
            ?.takeIf { it.isNotEmpty() }
            ?: throw TrackableException("Login: Missing $paramKey query param in LoginExternalHandlerActivity deep link")

    private fun parseDeepLink(uriString: String): Map<String, String> =
        UriParams(uriString).queryParams.apply {
            challengeCode = requireParam(this, PARAM_CHALLENGE_CODE)
            trackingId = requireParam(this, PARAM_TRACKING_ID)
            href = requireParam(this, PARAM_HREF)
            restartParam = this[PARAM_RESTART]

            RESERVED_PARAM_KEYS.forEach { remove(it) }
        }

    /**
     * A null token throws before any parsing; a present _restart param, even with an empty value,
     * selects the redirect path.
     */
    fun resolve(challengeAnswer: CaptchaParams) {
        val uri = challengeAnswer.token ?: throw TrackableException(
            "Login: Tried to resolve External Challenge from null Uri")
        val resource = buildResource(parseDeepLink(uri))
        if (restartParam != null) {
            resource.embedded.login.navigation = createNavigation()
            RedirectChallengeHandler.handleChallengeRedirect(resource, challengeAnswer)
        } else {
            LoginChallengeHelper.handleChallenge(resource)
        }
    }

    companion object {
        private const val PARAM_CHALLENGE_CODE = "challenge_code"
        private const val PARAM_TRACKING_ID = "tracking_id"
        private const val PARAM_HREF = "href"
        private const val PARAM_RESTART = "_restart"
        private const val PARAM_REGISTRATION_SHOWN = "registrationShown"
        private const val PARAM_CLOSE_CALLBACK = "close_callback"
        private val RESERVED_PARAM_KEYS = listOf(
            PARAM_HREF,
            PARAM_CHALLENGE_CODE,
            PARAM_REGISTRATION_SHOWN,
            PARAM_TRACKING_ID,
            PARAM_CLOSE_CALLBACK
        )
    }
}
