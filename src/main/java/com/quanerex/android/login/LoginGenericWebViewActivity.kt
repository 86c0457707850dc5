package com.quanerex.android.login

import android.net.Uri
import android.os.Bundle
import com.quanerex.android.login.api.LoginRequestException
import com.quanerex.android.login.api.data.ChallengeResponseResource
import loginutil.hasRecaptchaChallenge

/**
 * WebView activity for displaying challenges that are not specifically implemented in their own screen.
 * Gets a challenge resource and displays it.
 */
class LoginGenericWebViewActivity : LoginAbstractChallengeWebViewActivity() {

    override fun getCallbackUrl(resource: ChallengeResponseResource, challenge: ChallengeResponseResource.Challenge): Uri {
        // A recaptcha response returns to the challenge's callback URI. Any other response uses
        // the complete-challenge URI.
        return if (resource.hasRecaptchaChallenge()) {
            loginDeeplink.getCallbackUri(challenge)
        } else {
            loginDeeplink.buildCompleteChallengeUri(
                resource,
                challenge
            )
        }
    }

    override fun loadChallenge(bundle: Bundle?) {
        // the response is taken from the intent extras, else the saved bundle should have it
        val response = intent.getResponseFromIntent() ?: bundle?.getResponseFromBundle()
        val resource = response?.let { parsedResponse ->
            parseChallengeResponse(parsedResponse).also { challengeResponse = it }
        }

        // With no response in the intent or bundle, the error screen is shown and
        // challengeResponse stays null.
        resource ?: showErrorActivity(LoginRequestException("resource_not_found"))
    }

    override fun getPageUrl(): String {
        // The also applies only to the empty-string fallback, so the error screen opens only when
        // no URL could be built. An empty URL is still returned.
        return buildChallengeUrl() ?: ""
            .also { showErrorActivity(LoginRequestException("server")) }
    }
}
