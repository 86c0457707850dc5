/*
 * Extension helpers over login challenge responses. fillChallengeResponse sorts raw user input
 * into one identifier type and builds the JSON answer for it; the other helpers read nested user,
 * navigation, link and challenge data, returning null or false when a level is absent. Phone
 * validation checks go through parsePhoneValidation and the extensions in
 * PhoneValidationExtensionsKt.
 */
@file:JvmName("ChallengeResponseExtensionsKt")

package loginutil

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.quanerex.android.commons.serialization.ParserFactory
import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.login.api.data.LoginTransactionResource
import com.quanerex.android.login.api.data.SupportDeeplinkResource
import com.quanerex.android.login.api.data.PhoneValidationMapper.parsePhoneValidation
import com.quanerex.android.login.magiclink.data.AddonsResource
import validation.CpfValidator

fun ChallengeResponseResource.Response.fillChallengeResponse(
    userInput: String,
    challengeResponseResource: ChallengeResponseResource
) {
    val jsonAnswer = JsonObject()
    // Branch order decides ties: input with "@" is always treated as email; a valid CPF that is
    // also digits-only goes to legal_id before phone, and each of those two is used only when the
    // response offers that challenge. Any other input falls back to nickname.
    when {
        userInput.containsAtSign() -> {
            code = "email"
            jsonAnswer.addProperty("address", userInput)
        }
        CpfValidator(userInput).isValid() &&
                challengeResponseResource.hasChallenge("legal_id") -> {
            code = "legal_id"
            jsonAnswer.addProperty("cpf", userInput)
        }
        userInput.isPhoneNumber() && challengeResponseResource.hasChallenge(
            "phone"
        ) -> {
            code = "phone"
            jsonAnswer.addProperty("phone", userInput)
        }
        else -> {
            code = "nickname"
            jsonAnswer.addProperty("nickname", userInput)
        }
    }
    // The answer JSON holds exactly one property, named for the chosen type, carrying the raw
    // input.
    answer = jsonAnswer
}
fun ChallengeResponseResource.getFirstName(): String? {
    // An empty first name is turned into null, so callers only need a null check.
    return this.embedded?.login?.embedded?.user?.firstName.takeIf { !it.isNullOrEmpty() }
}
fun ChallengeResponseResource.getChallengeData(challengeCode: String, key: String): JsonElement? {
    return this.findChallenge(challengeCode)?.data?.get(key)
}
fun ChallengeResponseResource.hasRecaptchaChallenge(): Boolean {
    return this.challenges?.any { it.code == "recaptcha" } ?: false
}
fun ChallengeResponseResource?.isPhoneValidationAllowed(): Boolean {
    if (this == null) return false
    // Any NullPointerException or IllegalStateException from parsing or from needsPhoneValidation
    // is reported as not allowed.
    return try {
        val phoneValidationResource = parsePhoneValidation(this)
        phoneValidationResource != null && phoneValidationResource.isLoginByPhone() && this.needsPhoneValidation()
    } catch (ex: NullPointerException) {
        false
    } catch (ex: IllegalStateException) {
        false
    }
}
fun ChallengeResponseResource.getLinkHref(key: String): String? {
    return this.links?.get(key)?.href
}
/**
 * Returns true when the response has errors, or when there are no errors and the parsed phone and
 * animation are both present; it is false only when there are no errors and phone or animation is
 * missing.
 */
fun ChallengeResponseResource.needsPhoneValidation(): Boolean {
    val phoneValidationResource = parsePhoneValidation(this)
    return if(phoneValidationResource.phone != null && phoneValidationResource.animation != null && this.errors.isNullOrEmpty()) {
        true
    } else !this.errors.isNullOrEmpty()
}
fun ChallengeResponseResource.getNavigation(): LoginTransactionResource.Navigation? {
    return this.embedded?.login?.navigation
}
/**
 * Challenge data with size zero yields null, as does a missing challenge or missing data.
 */
fun ChallengeResponseResource.getEmailValidationAddons(): AddonsResource? {
    return this.findChallenge("email_validation")
        ?.data
        .takeIf { it?.size() != 0 }
        ?.let {
            ParserFactory.getDefault().fromJsonTree(it, AddonsResource::class.java)
        }
}
/**
 * Parses the "_links" data element into a SupportDeeplinkResource with the default parser.
 */
fun ChallengeResponseResource.getSupportDeeplink(): SupportDeeplinkResource? {
    return ParserFactory.getDefault().fromJsonTree(
        this.getDataElement("_links"),
        SupportDeeplinkResource::class.java
    )
}
fun ChallengeResponseResource.getIdentifiedBy(): String? {
    // An empty identifiedBy value becomes null, like getFirstName.
    return this.embedded?.login?.embedded?.user?.identifiedBy.takeIf { !it.isNullOrEmpty() }
}
