/*
 * Chooses which login screen opens for a challenge and builds its intent. The constructor
 * registers one factory per known challenge type, covering the password types, phone_validation
 * and the identification types. resolveIntent first looks up the challenge type. Without a match,
 * it uses the external launcher when the response has a deep link, then the email-validation web
 * view when the magic_link addon is enabled, and finally the generic web view. Every intent
 * carries the same extras: the response serialized to JSON, the registration-shown flag and the
 * registration URI.
 */
package com.quanerex.android.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.quanerex.android.commons.serialization.ParserFactory
import com.quanerex.android.login.api.LoginRequestException
import com.quanerex.android.login.api.data.PhoneValidationMapper
import loginutil.getEmailValidationAddons
import loginutil.isLoginByPhone
import loginutil.needsPhoneValidation

class LoginIntentFactory {

    companion object
    /**
     * Keyed by challenge type string and filled only by the init block below.
     */
    private val factories = HashMap<String, IntentFactory>()

    init {
        registerFactory("email_or_nickname")
        registerFactory("email_or_nickname_with_recaptcha")
        registerFactory("password")
        registerFactory("enter_password")
        registerFactory("enter_password_with_recaptcha")
        registerFactory("email_or_nickname_or_phone")
        registerFactory("email_or_nickname_or_phone_or_legal_id")
        registerFactory("email_or_nickname_or_phone_or_legal_id_with_recaptcha")
        registerFactory("email_or_nickname_or_phone_with_recaptcha")
        registerFactory("phone_validation")
    }

    /**
     * All screens read the response back from the "response" JSON string, so the extra keys here
     * must match what those activities read.
     */
    private fun createBundle(planningInformation: ChallengeContext) =
        ParserFactory.getDefault().toJson(planningInformation.responseResource).let {
            Bundle().apply {
                putString ("response", it)
                putBoolean("registration_shown", planningInformation.registrationShown)
                putParcelable("registration_uri", planningInformation.registrationUri)
            }
        }

    private fun createIntent(cls: Class<*>, planningInformation: ChallengeContext) = Intent(planningInformation.context, cls).apply {
        putExtras(createBundle(planningInformation))
    }

    @Suppress("ReturnCount")
    private fun hasMagicLink(planningInformation: ChallengeContext): Boolean {
        val responseResource = planningInformation.responseResource ?: return false
        val addons = responseResource.getEmailValidationAddons()?.addons ?: return false
        val magicLink = addons.firstOrNull { it.id == "magic_link" } ?: return false
        return magicLink.enabled
    }

    /**
     * Several type strings map to fresh instances of the same factory class. An unlisted string
     * adds no entry, so that type falls through to the fallbacks in resolveIntent.
     */
    private fun registerFactory(s: String) {
        when (s) {
            "enter_password_with_recaptcha",
            "enter_password",
            "password" -> factories[s] = PasswordIntentFactory()

            "phone_validation" -> factories[s] = PhoneValidationIntentFactory()

            "email_or_nickname",
            "email_or_nickname_with_recaptcha",
            "email_or_nickname_or_phone",
            "email_or_nickname_or_phone_with_recaptcha",
            "email_or_nickname_or_phone_or_legal_id",
            "email_or_nickname_or_phone_or_legal_id_with_recaptcha" -> factories[s] = IdentificationIntentFactory()

            else -> {}
        }
    }

    /**
     * Order matters: a registered challenge type wins even when the response also has a deep link
     * or magic link, and the deep link check runs before the magic link check.
     */
    @Throws(LoginRequestException::class)
    fun resolveIntent(planningInformation: ChallengeContext): Intent {
        var factory = factories[planningInformation.challengeType]
        with (planningInformation.responseResource) {
            if (factory == null && this != null && hasDeepLink()) {
                factory = ExternalLauncherIntentFactory()
            }
        }
        if (factory == null && hasMagicLink(planningInformation)) {
            factory = EmailValidationIntentFactory()
        }
        return (factory ?: GenericWebViewIntentFactory()).create(planningInformation)
    }

    private inner class EmailValidationIntentFactory : IntentFactory {
        override fun create(planningInformation: ChallengeContext) =
            createIntent(EmailValidationWebViewActivity::class.java, planningInformation)
    }

    private inner class PasswordIntentFactory : IntentFactory {
        override fun create(planningInformation: ChallengeContext) =
            createIntent(PasswordActivity::class.java, planningInformation)
    }

    private inner class GenericWebViewIntentFactory : IntentFactory {
        override fun create(planningInformation: ChallengeContext) =
            createIntent(LoginGenericWebViewActivity::class.java, planningInformation)
    }

    private inner class ExternalLauncherIntentFactory : IntentFactory {
        override fun create(planningInformation: ChallengeContext): Intent {
            // resolveIntent picks this factory only for a non-null response with a deep link. Each
            // required value that is missing throws a server LoginRequestException out of
            // resolveIntent.
            val responseResource = planningInformation.responseResource!!
            val deepLink = responseResource.deepLink ?: throw LoginRequestException(
                "server",
                "Deeplink was null when trying to build an external intent."
            )

            val self = responseResource.links?.get("self") ?: throw LoginRequestException(
                "server",
                "Self was null when trying to build an external intent."
            )

            val redirectionParamName = responseResource.redirectionParamName
            val cancelParamName = responseResource.cancelParamName
            val challengeCode = responseResource.challengeCode ?: throw LoginRequestException(
                "server",
                "Challenge code was null when trying to build an external intent."
            )
            val trackingId = responseResource.trackingId ?: throw LoginRequestException(
                "server",
                "Tracking Id was null when trying to build an external intent."
            )

            val intent = createIntent(LoginExternalLauncherActivity::class.java, planningInformation)
            // The launcher activity gets the finished URI under "deeplink", next to the shared
            // extras.
            intent.putExtra("deeplink", buildDeepLink(deepLink, self.href, challengeCode, redirectionParamName, cancelParamName, trackingId))
            return intent
        }

        fun buildDeepLink(
            deepLink: String,
            href: String,
            code: String,
            redirectionParamName: String?,
            cancelParamName: String?,
            trackingId: String
        ): Uri {
            var uri = Uri.parse(deepLink)
            redirectionParamName?.takeIf(String::isNotEmpty)?.let {
                val retryUri = Uri.parse("meli://login/complete_challenge").buildUpon()
                    .appendQueryParameter("href", href)
                    .appendQueryParameter("registrationShown", false.toString())
                    .appendQueryParameter("challenge_code", code)
                    .appendQueryParameter("tracking_id", trackingId)
                    .build()
                // appendQueryParameter encodes the whole retry URI as a single param value, so its
                // own query survives nesting.
                uri = uri.buildUpon().appendQueryParameter(it, retryUri.toString()).build()
            }
            cancelParamName?.takeIf(String::isNotEmpty)?.let {
                val cancelUri = Uri.parse("meli://login/cancel")
                uri = uri.buildUpon().appendQueryParameter(it, cancelUri.toString()).build()
            }
            return uri
        }
    }

    private inner class IdentificationIntentFactory : IntentFactory {
        override fun create(planningInformation: ChallengeContext) =
            createIntent(LoginIdentificationActivity::class.java, planningInformation)
    }

    private inner class PhoneValidationIntentFactory : IntentFactory {
        /**
         * For login by phone that needs validation, this opens the phone validation screen. Login
         * by phone without that need throws. A response that is not login by phone, or a null
         * response, falls back to the generic web view.
         */
        override fun create(planningInformation: ChallengeContext): Intent {
            var intent: Intent? = null
            val challengeResponseResource = planningInformation.responseResource
            if (challengeResponseResource != null) {
                val phoneValidation = PhoneValidationMapper.parsePhoneValidation(challengeResponseResource)
                if (phoneValidation.isLoginByPhone()) {
                    if (challengeResponseResource.needsPhoneValidation()) {
                        intent = createIntent(PhoneValidationActivity::class.java, planningInformation)
                    } else {
                        throw LoginRequestException(
                            "server",
                            "Native data could not be null. tracking_id: ${challengeResponseResource.trackingId}")
                    }
                }
                if (intent == null) {
                    intent = GenericWebViewIntentFactory().create(planningInformation)
                }
            }
            return intent ?: GenericWebViewIntentFactory().create(planningInformation)
        }
    }

}
