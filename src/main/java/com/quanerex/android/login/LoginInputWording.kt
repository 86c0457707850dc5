/*
 * Picks the title and input label keys for the login identification screen from a challenge
 * response. The builder takes the response either in its constructor or through
 * withChallengeResponse. build then maps it: a legal_id challenge uses wording chosen by its
 * wording_type data, a phone challenge uses account-access keys, and anything else uses the
 * welcome keys. Building without a response throws IllegalArgumentException.
 */
package com.quanerex.android.login

import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.login.data.LegalIdentificationWordingsCode
import loginutil.getChallengeData

class LoginInputWording private constructor(
    val title: String,
    val inputLabel: String
) {
    class Builder(private var challengeResponse: ChallengeResponseResource? = null) {

        fun build(): LoginInputWording = buildWording()

        private fun buildWording(): LoginInputWording {
            return challengeResponse?.run {
                // legal_id is checked before phone, so a response that has both challenges gets
                // the legal-id wording.
                when {
                    hasChallenge("legal_id") -> {
                        val code = resolveLegalWordingCode(this)
                        LoginInputWording(code.title, code.hint)
                    }

                    hasChallenge("phone") -> {
                        LoginInputWording(
                            "login_account_access",
                            "login_username_or_phone_hint"
                        )
                    }

                    else -> {
                        LoginInputWording(
                            "login_welcome_title",
                            "login_username_hint"
                        )
                    }
                }
            } ?: throw IllegalArgumentException()
        }

        private fun resolveLegalWordingCode(resource: ChallengeResponseResource): LegalIdentificationWordingsCode {
            // wording_type is compared with each code's title. A missing value, or one that
            // matches no title, falls back to DEFAULT.
            val wordingType = resource.getChallengeData("legal_id", "wording_type")?.asString
            return when (wordingType) {
                LegalIdentificationWordingsCode.LEGAL_ID_EMAIL_PHONE.title -> LegalIdentificationWordingsCode.LEGAL_ID_EMAIL_PHONE
                LegalIdentificationWordingsCode.LEGAL_ID_EMAIL_PHONE_NICKNAME_MP.title -> LegalIdentificationWordingsCode.LEGAL_ID_EMAIL_PHONE_NICKNAME_MP
                LegalIdentificationWordingsCode.LEGAL_ID_EMAIL_PHONE_NICKNAME_ML.title -> LegalIdentificationWordingsCode.LEGAL_ID_EMAIL_PHONE_NICKNAME_ML

                LegalIdentificationWordingsCode.DEFAULT_ML.title -> LegalIdentificationWordingsCode.DEFAULT_ML
                LegalIdentificationWordingsCode.DEFAULT_MP.title -> LegalIdentificationWordingsCode.DEFAULT_MP

                else -> LegalIdentificationWordingsCode.DEFAULT
            }
        }

        /**
         * Replaces any response given earlier and returns the same builder so calls can be chained
         * before build.
         */
        fun withChallengeResponse(challengeResponse: ChallengeResponseResource): Builder {
            this.challengeResponse = challengeResponse
            return this
        }

        companion object
    }
}
