/*
 * Builds one challenge response from a captcha answer and submits it through the inherited
 * challenge handling. buildResponse fills the response from the answer's token when there is one,
 * then applies the recaptcha data in either case.
 */
package com.quanerex.android.login

import com.quanerex.android.login.api.data.ChallengeResponseResource
import loginutil.fillChallengeResponse
import java.util.NoSuchElementException

class ChallengeAnswerResponder : LoginChallengeHelper() {

    private fun buildResponse(
        resource: ChallengeResponseResource,
        answer: CaptchaParams
    ): ChallengeResponseResource.Response {
        val response = ChallengeResponseResource.Response()

        answer.token?.let {
            response.fillChallengeResponse(
                it,
                resource
            )
        }

        applyRecaptcha(response, answer)

        return response
    }

    private fun ChallengeResponseResource.Response.isContactField(): Boolean = this.code in
        listOf("phone", "nickname", "email", "legal_id")

    fun submit(resource: ChallengeResponseResource, answer: CaptchaParams) {
        // The existing responses are replaced, so the resource is handled with exactly the one
        // response built here.
        resource.responses = ArrayList()
        resource.addResponse(buildResponse(resource, answer))

        // always one response
        handleChallenge(resource)
    }

    @Throws(NoSuchElementException::class)
    fun findMatchingResponse(
        answer: CaptchaParams,
        resource: ChallengeResponseResource
    ): ChallengeResponseResource.Response {
        // Builds a fresh response from the answer when any existing response has a phone,
        // nickname, email or legal_id code; the matching response itself is not returned.
        return if (resource.responses.any { it.isContactField() })
            buildResponse(resource, answer)
        else
            throw NoSuchElementException()
    }
}
