/*
 * Completes login from a grant_code challenge. It parses the challenge data into a grant code
 * resource. When the response, the tracking id and a non-empty code are all present, it tracks
 * success and finishes login with the code and any authorization information. If any of these is
 * missing, the server error screen opens instead.
 */
package com.quanerex.android.login

import com.google.gson.JsonObject
import com.quanerex.android.commons.serialization.ParserFactory
import com.quanerex.android.login.api.LoginRequestException
import login.tracking.TrackerFactory

class GrantCodeHandler {

    companion object {

        @JvmStatic
        fun handle(loginPlanningInformation: ChallengeContext) {
            val responseResource = loginPlanningInformation.responseResource
            val challenge = responseResource?.findChallenge("grant_code")
            val trackingId = responseResource?.embedded?.login?.trackingId

            val resource = parseGrantCode(challenge?.data)
            val code = resource?.code
            // This check guarantees that code is non-null where code!! reads it below.
            if (responseResource != null && trackingId != null && code.isNullOrEmpty().not()) {
                TrackerFactory().trackerFor(true).trackSuccess(responseResource)
                // The information stays null when the resource has no authorization information
                // part.
                val information = resource?.authorizationInformationResource?.run {
                    AuthorizationInformation(getType(), getToken())
                }
                ActivityTracker.getInstance().finishLogin(AuthorizationResult(code!!, information))
            } else {
                ErrorNavigator.showError(
                    loginPlanningInformation,
                    LoginRequestException("server")
                )
            }
        }

        private fun parseGrantCode(grantCodeData: JsonObject?): GrantCodeResource? =
            ParserFactory.getDefault().fromJsonTree(grantCodeData, GrantCodeResource::class.java)
    }
}
