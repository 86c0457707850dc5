/*
 * Declares the login tracking calls shared by the standard and transactional flows.
 * TrackerFactory.trackerFor returns one of the two implementations, so callers make the same calls
 * in either flow. Methods given a ChallengeResponseResource read their challenge fields from it;
 * the rest take plain values or nothing.
 */
package login.tracking

import com.quanerex.android.login.api.data.ChallengeResponseResource

internal interface ChallengeTracker {
    fun trackLoginError(loginExceptionType: String, authenticationId: String?)
    fun trackChallenge(challengeResponseResource: ChallengeResponseResource, extras: Map<String, Any>?)
    fun trackPhoneValidationFallback()
    fun trackRecaptchaError(message: String)
    fun trackAutodetectCodeSuccess(flow: String)
    fun trackRegistration()

    fun trackRechallenge()
    fun trackChallengeDecline(challengeResponseResource: ChallengeResponseResource)
    fun trackChallengeSubmit(challengeResponseResource: ChallengeResponseResource)
    fun trackSuccess(challengeResponseResource: ChallengeResponseResource)
    fun trackAutodetectCodeFailure()

    fun trackChallengeRestart(challengeResponseResource: ChallengeResponseResource)
    fun trackChallengeError(challengeResponseResource: ChallengeResponseResource)
}
